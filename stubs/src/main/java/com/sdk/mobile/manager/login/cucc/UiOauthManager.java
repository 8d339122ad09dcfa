// Stand-in for the China Unicom one-click login SDK (vendor AAR, not served). The login service is not rebuilt:
// every request is answered through onFailed ("not available").
package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;

import java.util.UUID;

public class UiOauthManager {
    /** The SDK's "service not available" code. */
    private static final int CODE_NOT_AVAILABLE = 1;
    private static final UiOauthManager INSTANCE = new UiOauthManager();

    public static UiOauthManager getInstance(Context context) {
        return INSTANCE;
    }

    public <T> void login(int timeoutSeconds, CallBack<T> callBack) {
        if (callBack != null) {
            callBack.onFailed(CODE_NOT_AVAILABLE, 0, "China Unicom login is not available", UUID.randomUUID().toString());
        }
    }
}
