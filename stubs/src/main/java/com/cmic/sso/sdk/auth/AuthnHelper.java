// Stand-in for the China Mobile one-click login SDK (quick_login, vendor AAR, not served; obfuscated class names
// kept as the app imports them). The login service is not rebuilt: every request fails ("not available").
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;

public class AuthnHelper {
    private static volatile AuthnHelper instance;
    private final AuthThemeConfig themeConfig = new AuthThemeConfig();

    private AuthnHelper() {
    }

    public static AuthnHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthnHelper.class) {
                if (instance == null) {
                    instance = new AuthnHelper();
                }
            }
        }
        return instance;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode, com.cmic.sso.sdk.a params) {
        if (listener != null) {
            listener.onGetTokenComplete(NotAvailable.CODE, NotAvailable.json());
        }
    }
}
