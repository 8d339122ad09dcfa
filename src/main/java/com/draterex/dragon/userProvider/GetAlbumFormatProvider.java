/*
 * Posts the user's token to the album-format endpoint and hands the reply's "result" object, as a
 * JSON string, to a RequestCallback in onSuccess. parse must run before onSuccess for that string
 * to be set. The Handler constructor wraps the callback so the result arrives as a message with
 * what 0 and the string as obj, and failures are dropped.
 */
package com.draterex.dragon.userProvider;

import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlbumFormatProvider implements JsonProvider {

    private RequestCallback mCallback;
    /**
     * Stays null when an accepted reply has no "result" field, and onSuccess then passes null to
     * the callback.
     */
    private String mResult;


    public GetAlbumFormatProvider(RequestCallback callback) {
        this.mCallback = callback;
    }

    /**
     * For callers that take the result as a message: what 0 with the result text as obj.
     */
    public GetAlbumFormatProvider(final android.os.Handler handler) {
        this(new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                handler.obtainMessage(0, result).sendToTarget();
            }

            @Override
            public void onFailed(int error_code, String msg) {
            }
        });
    }

    @Override
    public String getURL() {
        return UrlConfig.getAlbumFormatUrl();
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
        Map<String, String> map = new HashMap<>();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        return map;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(mResult);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errcode) {

    }

    @Override
    public int parse(JSONObject json) {
        if (json == null) {
            return -1;
        }

        try {
            // getInt throws JSONException when errcode cannot be read as an int; the catch below
            // turns that into -1. A missing errcode counts as success.
            if (json.has("errcode") && json.getInt("errcode") != 0) {
                return -1;
            }
            //获取成功
            if (json.has("result")) {
                // getJSONObject throws when "result" is not an object, which also ends in -1.
                JSONObject contentObj = json.getJSONObject("result");
                mResult = contentObj.toString();
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public interface RequestCallback {
        void onSuccess(String result);

        void onFailed(int error_code, String msg);
    }
}
