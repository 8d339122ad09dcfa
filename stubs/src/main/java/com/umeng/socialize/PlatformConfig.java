// Stand-in for Umeng U-Share (share-core/share-board, not served). The share service is not rebuilt: no share
// board is shown and every share answers "not available" through the UMShareListener's onError.
package com.umeng.socialize;

/** The platforms' app keys; recorded only, since nothing is shared. */
public class PlatformConfig {
    static String weixinId;
    static String weixinSecret;
    static String sinaKey;
    static String sinaSecret;
    static String sinaRedirectUrl;
    static String sinaFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        sinaKey = key;
        sinaSecret = secret;
        sinaRedirectUrl = redirectUrl;
    }

    public static void setSinaFileProvider(String authority) {
        sinaFileProvider = authority;
    }
}
