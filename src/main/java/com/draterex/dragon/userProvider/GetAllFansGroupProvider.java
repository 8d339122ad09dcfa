/*
 * Posts the user's token with type "0" to the fans-group endpoint and returns the raw "result"
 * text through GetAllFansGroupCallback. parse decides success and stores the text. onSuccess then
 * passes it on, cancellation maps to getFailed, and errors map to getError.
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

/**
 * 获取全部粉丝群的提供类
 */

public class GetAllFansGroupProvider implements JsonProvider {

    private GetAllFansGroupCallback mCallback;
    private String mRet = "";

    @Override
    public String getURL() {
        return UrlConfig.getFansUrl();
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
        Map<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        params.put("platform", "app");
        params.put("type", "0");
        return params;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.getSuccess(mRet);
        }
    }

    @Override
    public void onCancel() {
        if (mCallback != null) {
            mCallback.getFailed();
        }
    }

    @Override
    public void onError(int errcode) {
        if (mCallback != null) {
            mCallback.getError();
        }
    }

    @Override
    public int parse(JSONObject json) {
        try {
            // Success needs errcode to read as the string "0" and a "result" field. getString
            // gives the text form of whatever value result holds. A missing field throws, the
            // exception is swallowed, and parse returns -1.
            if (json != null && TextUtils.equals(json.getString("errcode"), "0")) {
                mRet = json.getString("result");
                return 0;
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * The callback may be null, because each outcome method checks it before calling.
     */
    public GetAllFansGroupProvider(GetAllFansGroupCallback callback) {
        this.mCallback = callback;
    }

    public interface GetAllFansGroupCallback {
        void getSuccess(String rs);

        void getFailed();

        void getError();
    }
}
