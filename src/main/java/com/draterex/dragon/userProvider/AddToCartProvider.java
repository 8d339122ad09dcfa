/*
 * Sends one CartInfo to the add-to-cart endpoint as a POST and reports the server reply to a
 * BaseResponseCallback. getParams serializes the cart info to JSON under goodsInfo, next to the
 * session token and fixed client fields. parse reads errcode and errmsg and calls the callback
 * directly, while the three lifecycle hooks do nothing.
 */
package com.draterex.dragon.userProvider;

import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.bean.CartInfo;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddToCartProvider implements JsonProvider {

    private CartInfo infos;
    private BaseResponseCallback mCallback;

    public AddToCartProvider(CartInfo infos, BaseResponseCallback callback) {
        this.infos = infos;
        this.mCallback = callback;
    }

    @Override
    public String getURL() {
        return UrlConfig.getAddToCartUrl();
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
        Map<String, String> params = new HashMap<>();
        // Gson turns the whole CartInfo into one JSON string; a null infos becomes the JSON
        // literal null.
        params.put("goodsInfo",
                GsonFactory.getSingletonGson().toJson(infos));
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        return params;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public int parse(JSONObject obj) {

        try {
            // Without errcode neither callback fires. errcode 0 calls onSuccess with errmsg, or an
            // empty string if errmsg is absent. Any other value calls onFailed, e.g. errcode 5
            // with errmsg "x" gives onFailed(5, "x").
            if(obj.has("errcode")){
                String msg = "";
                if(obj.has("errmsg")){
                    msg = obj.getString("errmsg");
                }
                int err_code = obj.getInt("errcode");
                if(err_code == 0){
                    mCallback.onSuccess(msg);
                }else {
                    mCallback.onFailed(err_code,msg);
                }
            }
            // The return value is -1 on every path, success included; the outcome travels only
            // through mCallback.
            return -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
