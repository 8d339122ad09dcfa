// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

/** The failure every request gets. */
final class NotAvailable {
    /** The SDK's "service not available" result code. */
    static final int CODE = 200080;
    static final String DESC = "China Mobile login is not available";

    private NotAvailable() {
    }

    static JSONObject json() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", String.valueOf(CODE));
            json.put("desc", DESC);
        } catch (JSONException ignored) {
            // constant values
        }
        return json;
    }
}
