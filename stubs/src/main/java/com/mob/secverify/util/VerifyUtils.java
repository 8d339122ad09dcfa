// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served): device and network helpers done
// with the platform's own means.
package com.mob.secverify.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class VerifyUtils {
    /** Whether mobile data is switched on (whether or not it is the network in use). */
    public static boolean isMobileDataEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm != null && tm.isDataEnabled();
            }
            return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String throwableToString(Throwable t) {
        return Utils.getStackTrace(t);
    }
}
