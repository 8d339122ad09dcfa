// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob;

import android.content.Context;

import com.mob.secverify.common.callback.OperationCallback;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean policyGranted;

    public static void init(Context ctx, String key, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    /** Records the user's answer to the privacy policy; the callback (optional) is told it was taken. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
