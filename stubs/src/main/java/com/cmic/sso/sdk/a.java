// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk;

import java.util.concurrent.ConcurrentHashMap;

/** The parameters of one login session, by name (read by the app through the field "a"). */
public class a {
    private final ConcurrentHashMap<String, Object> a;

    public a(int initialCapacity) {
        a = new ConcurrentHashMap<>(initialCapacity);
    }

    /** The string value of key, or def when there is none. */
    public String a(String key, String def) {
        Object v = a.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public void b(String key, String value) {
        if (key != null && value != null) {
            a.put(key, value);
        }
    }

    public void b(String key, long value) {
        if (key != null) {
            a.put(key, value);
        }
    }
}
