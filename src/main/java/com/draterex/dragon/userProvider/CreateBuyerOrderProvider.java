/*
 * Creates a buyer order for a single cart entry and hands the resulting order id to a
 * BaseResponseCallback. getParams wraps the one CartInfo in a list and serializes it as goodsList.
 * parse records errcode, errmsg and result.orderId into fields that onSuccess and onError read
 * later, so those hooks depend on parse having run first.
 */
package com.draterex.dragon.userProvider;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.CartInfo;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreateBuyerOrderProvider implements JsonProvider {

    private CartInfo mInfo = null;
    /**
     * Starts at -1, so a reply without errcode makes parse return -1 and onError report -1.
     */
    private int errCode = -1;
    private String errMsg = "";

    /**
     * Order id from result.orderId. It stays empty when the reply has none, and onSuccess passes
     * it on as it is.
     */
    private String mRet = "";

    private BaseResponseCallback mCallback;

    public CreateBuyerOrderProvider(CartInfo info, BaseResponseCallback cb) {
        this.mInfo = info;
        this.mCallback = cb;
    }

    @Override
    public String getURL() {
        return UrlConfig.getCreateOrderTempUrl();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> maps = new HashMap<>();
        maps.put("token", WgUser.getUser().getToken());
        maps.put("client_type", "android");

        maps.put("platform", "app");
        maps.put("orderFrom", "1");

        // The single entry is wrapped in a list, so goodsList is a JSON array with one element.
        List<CartInfo> arrs = new ArrayList<>();
        arrs.add(mInfo);

        maps.put("goodsList", GsonFactory.getSingletonGson().toJson(arrs));

        return maps;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(mRet);
        }
    }

    @Override
    public void onError(int errorCode) {
        if (mCallback != null) {
            mCallback.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public int parse(JSONObject obj) {

        try {

            if (obj.has("errcode")) {
                errCode = obj.getInt("errcode");

                // result is read only when errcode is present, so a reply with result but no
                // errcode leaves mRet empty.
                if (obj.has("result")) {
                    JSONObject jobj = obj.getJSONObject("result");

                    if(jobj.has("orderId")){
                        mRet = jobj.getString("orderId");
                    }

                }

            }

            if (obj.has("errmsg")) {
                errMsg = obj.getString("errmsg");
            }

            // Only errcode 0 returns 0. For example, errcode 0 with orderId "A1" stores mRet "A1"
            // and returns 0, while errcode 3 returns -1 and leaves errMsg for onError.
            if (errCode == 0) {
                return 0;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
