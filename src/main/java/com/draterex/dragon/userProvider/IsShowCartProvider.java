/*
 * Posts the user token to the cart status URL and broadcasts the server's showCart value on the
 * "CONTROLL_CART_ENTRANCE" notification. The notification is the only output, because the
 * callbacks are empty and parse always returns -1.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.notification.NotificationCenter;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IsShowCartProvider implements JsonProvider{
    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    public String getURL() {
        return UrlConfig.getCartStatusUrl();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The token is read from the current WgUser each time the request parameters are built.
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        map.put("platform", "app");
        return map;
    }

    @Override
    public int parse(JSONObject json) {
        try {
            int code = -1;
            // With no errcode, nothing is published. With errcode 0, showCart is published; any
            // other code publishes false. If "result" or "showCart" is missing, the exception is
            // caught and nothing is published.
            if (json.has("errcode")) {
                code = json.getInt("errcode");
                if(code == 0){
                    boolean isShow = json.getJSONObject("result").getBoolean("showCart");
                    NotificationCenter.defaultCenter().publish("CONTROLL_CART_ENTRANCE", isShow);
                }else{
                    NotificationCenter.defaultCenter().publish("CONTROLL_CART_ENTRANCE", false);
                }
            }
            // Returns -1 on every path, including a successful publish.
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public boolean supportPost() {
        return true;
    }
}
