/*
 * Opens the first phone maker auto-start page this device can resolve and start, trying the listed
 * components in order. If none opens, it falls back to this app's details page in system settings.
 * The return value tells whether any page was opened.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elronor.wgcommon.WgApp;

/**
 * Opens the phone maker's auto-start settings page (or the app's settings page as a fallback).
 */
public class AppSettingUtils {

    /** 各厂商自启动管理页面 */
    private static final ComponentName[] AUTO_START_COMPONENTS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
    };

    /**
     * 打开自启动设置，打开了某个设置页时返回true
     */
    public static boolean startAutoSettingIntent() {
        Context context = WgApp.app.getApp();
        PackageManager pm = context.getPackageManager();
        // Order matters because the first component that resolves and starts wins, so the two
        // Huawei entries are tried one after the other.
        for (ComponentName component : AUTO_START_COMPONENTS) {
            Intent intent = new Intent();
            intent.setComponent(component);
            // The new-task flag lets the start work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity skips components that don't exist on this device without throwing. A
            // component that resolves but refuses to start, for example with a SecurityException,
            // is caught below and the loop moves on.
            if (pm.resolveActivity(intent, 0) != null) {
                try {
                    context.startActivity(intent);
                    return true;
                } catch (Exception ignored) {
                }
            }
        }
        try {
            // This is reached only when no listed page opened. false comes back only if even the
            // details page cannot be started.
            Intent intent = IntentUtils.getAppDetailSettingIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
