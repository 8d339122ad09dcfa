/*
 * Static helpers that ask Android system services about the running app: its version through
 * PackageManager, manifest meta-data, the device's Android id, whether its main process is in the
 * foreground and which activity tops its task, plus hiding the soft keyboard. Each method takes
 * the caller's context and, when the system gives no answer, returns a fallback (0, an empty
 * string, null, true or the package name).
 */
package com.draterex.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.framework.log.NLog;

import java.util.List;

/**
 * Facts about the app and its process: version, manifest meta-data, device id, foreground state.
 */
public class ContextUtils {
    private static final String TAG = "ContextUtils";

    /**
     * Shared by the version methods; a missing package is logged and becomes null, which callers
     * turn into 0 or an empty name.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            NLog.printStackTrace(e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From Android P the long version code holds the full value; the cast keeps its low 32
        // bits, which are the plain versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** "versionName(versionCode)". */
    public static String getAppVersion(Context context) {
        // e.g. name 2.3.1 and code 231 give "2.3.1(231)".
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }

    /** A value of the application's meta-data in the manifest; null when absent. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // Meta-data values can be integers or booleans as well as strings; String.valueOf
            // turns them into text, e.g. 5 becomes "5".
            Object value = info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            NLog.w(TAG, "Could not read the name(%s) in the manifest file.", key);
            return null;
        }
    }

    /** The Android id of the device (no permission needed). */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void hideImeKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view's window token still identifies the activity's
        // window, so the keyboard is hidden anyway.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** True when no activity of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package is checked; other processes of the
            // app are skipped, and if none matches the app counts as background.
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than foreground, such as visible, counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * The activity on top of the app's task; the app's own package with no class when it cannot
     * be told (never null).
     */
    @SuppressWarnings("deprecation")
    public static ComponentName topActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Asks for one task, the most recent; from Lollipop the system returns only a subset
            // of tasks that includes the caller's own.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity;
            }
        }
        // An empty class name marks the case where the top activity is unknown.
        return new ComponentName(context.getPackageName(), "");
    }
}
