/*
 * Describes a POST request that sends the stored token and client type and asks whether a message
 * flag is set. parse stores the result's isShowMsg in mIsShow, and onSuccess publishes whether it
 * equals 1 under main_focus_new_news. onSuccess therefore reflects only what the last parse left
 * behind.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.SHContext;
import com.draterex.dragon.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAlbumStatusProvider implements JsonProvider {
    /**
     * Stays 0, so onSuccess publishes false, when no response has supplied isShowMsg.
     */
    private int mIsShow = 0;

    @Override
    public String getURL() {
        return UrlConfig.isHasNewNewsUrl();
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
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", PrefsUtils.loadPrefString(SHContext.getInstance().getApplicationContext(), "token"));
        paramsMap.put("client_type", "android");
        return paramsMap;
    }

    @Override
    public void onSuccess() {
        NotificationCenter.defaultCenter().publish("main_focus_new_news",
                (mIsShow == 1));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errCode) {
    }

    @Override
    public int parse(JSONObject jsonObject) {
        // Returns 0 only when errcode reads as the string "0". A null object, any other code, or
        // an exception while reading leaves -1 and mIsShow unchanged. A missing result object or a
        // non-numeric isShowMsg are examples of such exceptions.
        int code = -1;
        try {
            if (null != jsonObject){
                if (TextUtils.equals(jsonObject.getString("errcode"), "0")) {
                    JSONObject resultObj = jsonObject.getJSONObject("result");
                    if (resultObj.has("isShowMsg")) {
                        mIsShow = resultObj.getInt("isShowMsg");
                    }
                    code = 0;
                }
            }
        } catch (Exception e) {
        }
        return code;
    }
}
