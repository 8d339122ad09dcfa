/*
 * Follows a shop for the current user by posting its shop_id with the session token, then reports
 * to an optional AttentionCallback. parse decides the result from errcode and keeps errmsg in
 * mMsg, so that onError can pass it to attentionFailed. onCancel does nothing.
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

public class AttentionProvider implements JsonProvider {
    private AttentionCallback mCallback;
    /**
     * Stays null until parse finds an errmsg on a nonzero errcode, so attentionFailed can receive
     * null.
     */
    private String mMsg;

    private String mShopId = "";

    public AttentionProvider(String shopId, AttentionCallback callback) {
        this.mShopId = shopId;
        this.mCallback = callback;
    }

    public interface AttentionCallback {
        void attentionSuccess();

        void attentionFailed(String msg);
    }

    @Override
    public String getURL() {
        return UrlConfig.getAttentionUrl();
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
        params.put("shop_id", mShopId);

        return params;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.attentionSuccess();
        }
    }

    @Override
    public void onError(int errorCode) {
        if (mCallback != null) {
            mCallback.attentionFailed(mMsg);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public int parse(JSONObject obj) {
        try {

            // errcode is read as a string, so numeric 0 and "0" both count as success. A nonzero
            // code with errmsg stores the message and returns -1. A nonzero code without errmsg,
            // or no errcode at all, falls through to return 0.
            if (obj.has("errcode")) {
                String code = obj.getString("errcode");
                if (TextUtils.equals(code, "0")) {
                    return 0;
                }

                if (obj.has("errmsg")) {
                    mMsg = obj.getString("errmsg");
                    return -1;
                }

            }


            return 0;

        } catch (Exception e) {
        }
        // An exception while reading lands here with mMsg unchanged and gives -1.
        return -1;
    }
}
