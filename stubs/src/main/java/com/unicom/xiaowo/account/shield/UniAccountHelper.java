// Stand-in for the Unicom Xiaowo account shield SDK (vendor AAR, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAccountHelper {
    /** The SDK's "service not available" result code. */
    private static final String RESULT_NOT_AVAILABLE = "1";
    private static final UniAccountHelper INSTANCE = new UniAccountHelper();
    private String appKey;
    private String appSecret;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    /** Answers {"resultCode":"1","resultMsg":"..."}. */
    public void login(int timeoutMs, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", RESULT_NOT_AVAILABLE);
            json.put("resultMsg", "Unicom login is not available");
        } catch (JSONException ignored) {
            // constant values
        }
        listener.onResult(json.toString());
    }
}
