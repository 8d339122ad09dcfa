// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.ui;

import java.util.UUID;

/** Makes trace ids. */
public class y {
    public static String b() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
