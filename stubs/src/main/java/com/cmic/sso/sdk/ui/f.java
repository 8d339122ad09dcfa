// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.ui;

/** The SDK's debug-log switch. */
public class f {
    static volatile boolean debug;

    public static void a(boolean enable) {
        debug = enable;
    }
}
