// Stand-in for the China Telecom one-click login SDK (vendor jar, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package cn.com.chinatelecom.account.sdk;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private String appKey;
    private String appId;
    private String appSecret;
    private boolean debug;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(String appKey, String appId, String appSecret, boolean debug) {
        this.appKey = appKey;
        this.appId = appId;
        this.appSecret = appSecret;
        this.debug = debug;
    }
}
