package com.draterex.dragon.utils;

import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Facts about the device and the app's state on it, for logs and layout decisions.
 */
public class SystemUtils {
    private static final String TAG = "SystemUtils";

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Whether the shorter side of the screen is at least minWidthPx pixels. */
    public static boolean isPad(Context context, int minWidthPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) >= minWidthPx;
    }

    /** Size of the app's internal and external cache folders, formatted for display. */
    public static String getCacheSize() {
        Context context = DragonApplication.getInstance();
        long size = folderSize(context.getCacheDir());
        size += folderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /** Whether a crash log was written today. */
    public static boolean isCrashToday() {
        File dir = new File(FileUtil.getAppDir(DirType.crash));
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        for (File file : files) {
            if (file.isFile() && file.lastModified() >= start.getTimeInMillis()) {
                return true;
            }
        }
        return false;
    }

    /** Writes the device's supported ABIs to the log. */
    public static void trackCpuAbi() {
        NLog.e(TAG, "cpu abi: " + Arrays.toString(Build.SUPPORTED_ABIS) + " device: " + getDeviceName());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
