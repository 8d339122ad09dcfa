/*
 * Posts the user's token and a shop id to the shield endpoint. parse returns the response's
 * errcode, or -1 when it is missing or unreadable. onSuccess signals the given Handler with the
 * empty message 100. onError and onCancel do nothing, so the Handler hears only about success.
 */
package com.draterex.dragon.userProvider;

import android.os.Handler;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShieldProvider implements JsonProvider {
    private Handler mHandler;
    private String mAlbumId = "";
    public ShieldProvider(String albumId, Handler handler) {
        mAlbumId = albumId;
        mHandler = handler;
    }
    @Override
    public String getURL() {
        return UrlConfig.getShieldURL();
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
        params.put("shop_id", mAlbumId);
        return params;
    }
    @Override
    public void onSuccess() {
        // There is no null check, so a Handler must be passed in. The caller tells this message
        // apart only by its what value of 100.
        mHandler.sendEmptyMessage(100);
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onError(int error) {
    }
    @Override
    public int parse(JSONObject obj) {
        try {
            // The server's errcode is passed on unchanged as the parse result.
            return obj.getInt("errcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
