/*
 * Checks the draw-over-other-apps permission, with a delayed second look after the user returns
 * from the settings screen. It also opens this app's page in system settings, falling back to the
 * main settings screen.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Floating-window (overlay) permission checks and the app's settings page.
 */
public class PermissionUtil {

    /**
     * 是否有悬浮窗权限
     */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Before Android 6.0 the overlay permission is granted at install, so there is no runtime
        // check.
        return true;
    }

    /**
     * 从悬浮窗设置页返回后检查权限(部分系统返回时还未生效，稍后再查一次)
     */
    public static boolean hasPermissionOnActivityResult(Context context) {
        if (hasPermission(context)) {
            return true;
        }
        try {
            // Blocks the calling thread for 300 ms. An interrupt just ends the wait early, and the
            // permission is checked anyway.
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }
        return hasPermission(context);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void toSettingActivity(Context context) {
        Intent intent = IntentUtils.getAppDetailSettingIntent();
        // A non-Activity context needs the new-task flag to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback start is not guarded, so any exception it throws reaches the caller.
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }
}
