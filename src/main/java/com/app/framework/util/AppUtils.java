/*
 * Reads a string from the app's manifest meta-data and checks whether the device runs Android Q or
 * later.
 */
package com.app.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.app.framework.log.NLog;

public class AppUtils {

    /**
     * Returns null when the package info can't be read, when the application has no meta-data
     * bundle (the resulting exception is caught), or when the key holds no string. Failures are
     * logged and swallowed rather than thrown.
     */
    public static String getMetaData(Context context, String key) {
        String packageName = context.getPackageName();
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            NLog.w("ContextUtils",
                    "Could not read the name(%s) in the manifest file.", key);
            return null;
        }
        if (value != null) {
            value = value.toString();
        }

        return value;
    }

    /**
     * 版本号大于等于(Build.VERSION_CODES.Q)
     */
    public static boolean isAndroidQUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

}
