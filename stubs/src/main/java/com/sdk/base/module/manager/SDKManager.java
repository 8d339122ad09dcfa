// Stand-in for the China Unicom one-click login SDK (vendor AAR, not served). The login service is not rebuilt:
// every request is answered through onFailed ("not available").
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    private static boolean useCache = true;
    private static String appKey;
    private static String appSecret;

    public static void init(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void setUseCache(boolean use) {
        useCache = use;
    }

    /** No connection is held: nothing to release. */
    public static void releaseConnect(Context context) {
    }
}
