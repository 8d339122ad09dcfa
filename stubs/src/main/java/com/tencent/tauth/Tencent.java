// Stand-in for the QQ Open SDK (qqopensdk, not served). The QQ share service is not rebuilt: share calls answer
// "not available" through the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** The SDK's "QQ not installed / not supported" error code. */
    private static final int ERROR_NOT_AVAILABLE = -6;
    private static final String NOT_AVAILABLE = "QQ sharing is not available";
    private static boolean permissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The user's consent to the SDK's privacy terms; recorded only. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    private static void notAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, null));
        }
    }
}
