/*
 * Posts the user's token, fixed client fields and an optional time stamp to the album-dynamic
 * endpoint and handles the reply in parse. A reply whose errcode exists and is not "0" makes parse
 * return -1. Otherwise the raw JSON goes to the LoadCallback and is also passed to
 * WgWeb.preRequestCache under this URL. onSuccess, onError and onCancel do nothing, so the
 * callback only hears replies that parse accepts.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.WgWeb;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取相册状态.
 */
public class GetAlbumDynamicProvider implements JsonProvider {

    private String timeStamps;
    private LoadCallback callback;


    public interface LoadCallback {
        void onLoad(String response);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getURL() {
        return UrlConfig.getAlbumDynamic();
    }

    @Override
    public boolean supportPost() {
        return true;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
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
        params.put("version", "5011");
        params.put("platform", "app");
        // time_stamp is left out entirely when timeStamps is null or empty.
        if (!TextUtils.isEmpty(timeStamps))
            params.put("time_stamp", timeStamps);
        return params;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errcode) {

    }

    @Override
    public int parse(JSONObject json) {
        try {
            // A reply with no errcode field counts as success. errcode is read as a string, so
            // only text equal to "0" passes.
            if (json.has("errcode") && !TextUtils.equals("0", json.getString("errcode"))) {
                //error
                return -1;
            }
            if (callback != null) {
                callback.onLoad(json.toString());
            }
            WgWeb.preRequestCache(getURL(), json.toString());
            return 0;

        } catch (Exception e) {
            return -1;
        }
    }
}
