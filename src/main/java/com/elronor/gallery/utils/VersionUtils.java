package com.elronor.gallery.utils;

import android.os.Build;

/**
 * Android version checks of the gallery.
 */
public class VersionUtils {

    /**
     * Android Q (10) or later: media is reached by content uri (scoped storage).
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Same as isAndroidQ: true from Android Q on.
     */
    public static boolean isAndroidQUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
