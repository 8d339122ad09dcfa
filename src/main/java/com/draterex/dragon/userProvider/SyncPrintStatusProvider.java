/*
 * Posts a print-state sync for a delivery or a list of orders, along with the print type and
 * whether printing succeeded. Either way, the BaseResponseCallback receives JSON of one
 * SyncPrintStateModel that echoes the request values and the server's result. setUuid, setPageInfo
 * and setRouter only feed that echo, so they must be called before the response arrives, because
 * onSuccess and onError copy the fields at that moment. parse writes the server result into the
 * same model instance.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonProvider;
import com.draterex.btprinter.printmodel.SyncPrintStateModel;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncPrintStatusProvider implements JsonProvider {
    private String deliveryId;
    private String orderIdList;
    private String router;
    /**
     * Sent as printType and copied into the model's type.
     */
    private int ptintType;
    private boolean printState;
    private int cur;
    private int total;
    private String mUuid;
    private SyncPrintStateModel mModel;
    private BaseResponseCallback mCallback;
    /**
     * Only the second constructor sets this, and it is sent only when non-empty.
     */
    private String id;//用来标识唯一单子
    public SyncPrintStatusProvider(String deliveryId, int ptintType, String orderIdList,
            boolean printState, BaseResponseCallback mCallback) {
        this.deliveryId = deliveryId;
        this.ptintType = ptintType;
        this.orderIdList = orderIdList;
        this.printState = printState;
        this.mCallback = mCallback;
        this.mModel = new SyncPrintStateModel();
    }
    public SyncPrintStatusProvider(String deliveryId, int ptintType, String orderIdList,
            boolean printState, BaseResponseCallback mCallback, String id) {
        this.deliveryId = deliveryId;
        this.ptintType = ptintType;
        this.orderIdList = orderIdList;
        this.printState = printState;
        this.mCallback = mCallback;
        this.id = id;
        this.mModel = new SyncPrintStateModel();
    }
    @Override
    public String getURL() {
        return UrlConfig.getSyncPrintStatusUrl();
    }
    @Override
    public boolean supportPost() {
        return true;
    }
    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        // Empty ids are left out of the request instead of being sent as blank fields.
        if (!TextUtils.isEmpty(deliveryId)) {
            params.put("deliveryId", deliveryId);
        }
        params.put("printType", ptintType + "");
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(orderIdList)) {
            params.put("orderIdList", orderIdList);
        }
        // Sent as the text "true" or "false".
        params.put("printState", printState + "");
        return params;
    }
    @Override
    public void onSuccess() {
        // The model id prefers deliveryId. Example: an empty deliveryId with orderIdList "a,b"
        // gives the id "a,b".
        if (!TextUtils.isEmpty(deliveryId)) {
            mModel.setId(deliveryId);
        } else {
            mModel.setId(orderIdList);
        }
        mModel.setCur(cur);
        mModel.setTotal(total);
        mModel.setType(ptintType);
        mModel.setUuid(mUuid);
        mModel.setSuc(printState);
        mModel.setRouter(router);
        if (mCallback != null) {
            // The model is serialized with the shared Gson singleton.
            mCallback.onSuccess(
                    GsonFactory.getSingletonGson().toJson(mModel));//把传参的值返回给客户端
        }
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onError(int error) {
        // The same fields as onSuccess are filled in, so a failure still tells the client which
        // job and page it belongs to.
        if (!TextUtils.isEmpty(deliveryId)) {
            mModel.setId(deliveryId);
        } else {
            mModel.setId(orderIdList);
        }
        mModel.setCur(cur);
        mModel.setTotal(total);
        mModel.setType(ptintType);
        mModel.setUuid(mUuid);
        mModel.setSuc(printState);
        mModel.setRouter(router);
        if (mCallback != null) {
            mCallback.onFailed(error,
                    GsonFactory.getSingletonGson().toJson(mModel));
        }
    }
    @Override
    public int parse(JSONObject json) {
        try {
            // errcode 0 returns 0 and stores result as res when it is present. Any other errcode
            // clears res and returns -1. A missing errcode or any exception also returns -1.
            if (json.has("errcode")) {
                if (json.getInt("errcode") == 0) {
                    String result = "";
                    if (json.has("result")) {
                        result = json.getString("result");
                        mModel.setRes(result);
                    }
                } else {
                    mModel.setRes("");
                    return -1;
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
    public void setUuid(String uuid) {
        mUuid = uuid;
    }
    /**
     * Page numbers are only echoed back in the model and are never sent to the server.
     */
    public void setPageInfo(int cur, int total) {
        this.cur = cur;
        this.total = total;
    }
    public void setRouter(String router) {
        this.router = router;
    }
}
