// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.ui;

import com.cmic.sso.sdk.auth.TokenListener;

import java.util.concurrent.ConcurrentHashMap;

/** The listeners of the sessions in progress, by trace id. */
public class i {
    private static final ConcurrentHashMap<String, TokenListener> LISTENERS = new ConcurrentHashMap<>();

    public static void a(String traceId, TokenListener listener) {
        if (traceId != null && listener != null) {
            LISTENERS.put(traceId, listener);
        }
    }

    /** Whether a session with this trace id is in progress. */
    public static boolean d(String traceId) {
        return traceId != null && LISTENERS.containsKey(traceId);
    }
}
