// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.auth;

import android.content.Context;

/** Requests the token of a pre-verified session. */
public class a {
    private static final a INSTANCE = new a();

    public static a a(Context context) {
        return INSTANCE;
    }

    public void a(com.cmic.sso.sdk.a params, b listener) {
        if (listener != null) {
            listener.a(String.valueOf(NotAvailable.CODE), NotAvailable.DESC, params, NotAvailable.json());
        }
    }
}
