// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Receives the result of a token request: code, description, the session parameters and the response. */
public interface b {
    void a(String resultCode, String desc, com.cmic.sso.sdk.a params, JSONObject json);
}
