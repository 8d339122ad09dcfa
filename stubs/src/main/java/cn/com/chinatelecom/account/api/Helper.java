// Stand-in for the China Telecom one-click login SDK (vendor jar, not served). The login service is not rebuilt:
// every request is answered with a failure result ("not available").
package cn.com.chinatelecom.account.api;

import android.content.Context;

/** The SDK's token transforms of a successful login; there never is one, so they are not available. */
public class Helper {
    public static String sgwret(String gwAuth) {
        throw new UnsupportedOperationException("China Telecom login is not available");
    }

    public static String gscret(Context context, String token) {
        throw new UnsupportedOperationException("China Telecom login is not available");
    }
}
