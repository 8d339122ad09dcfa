/*
 * Posts a request carrying the album id given to the constructor as shop_id, with the session
 * token, and reports to an optional DelFansCallback. parse succeeds only when errcode reads as
 * "0". onSuccess calls delSuccess, onCancel calls delFailed, and onError leaves the callback
 * untouched.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelFansProvider implements JsonProvider {
    private DelFansCallback mCallback;
    private String albumId;

    public interface DelFansCallback {
        void delSuccess();

        void delFailed();
    }

    @Override
    public String getURL() {
        return UrlConfig.getDelFansUrl();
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
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        params.put("shop_id", albumId);

        return params;
    }

    /**
     * callback may be null, since every use of mCallback is guarded.
     */
    public DelFansProvider(String albumId, DelFansCallback callback) {
        this.albumId = albumId;
        this.mCallback = callback;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.delSuccess();
        }
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.delFailed();
        }
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            if (obj != null) {
                // A null object, a missing errcode, or any code other than "0" gives -1. A numeric
                // 0 is read as the string "0" and succeeds.
                String err = obj.getString("errcode");
                if (TextUtils.equals(err, "0")) {
                    return 0;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
