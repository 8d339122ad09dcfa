// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served): device and network helpers done
// with the platform's own means.
package com.mob.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.mob.MobSDK;

public class DH {
    /** Device and app facts read at once. */
    public static class SyncMtd {
        public static String getPackageName() {
            Context context = MobSDK.getContext();
            return context == null ? "" : context.getPackageName();
        }

        public static String getAppVersionName() {
            Context context = MobSDK.getContext();
            if (context == null) {
                return "";
            }
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                return "";
            }
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        public static int getOSVersionInt() {
            return Build.VERSION.SDK_INT;
        }
    }
}
