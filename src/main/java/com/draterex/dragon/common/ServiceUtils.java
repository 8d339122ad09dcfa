/*
 * Answers whether a service or process is currently running by scanning ActivityManager's running
 * lists. isServiceRunning matches only services whose package equals this application's package,
 * and it compares the class name exactly. isRunningTaskExist matches a process name exactly. Any
 * exception is printed and treated as not running.
 */
package com.draterex.dragon.common;

import android.app.ActivityManager;
import android.content.Context;

import com.draterex.dragon.DragonApplication;

import java.util.List;

public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE requests the whole list rather than a capped number of entries.
            List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
            if (serviceList != null) {
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    if (info.service != null && info.service.getPackageName().equals(DragonApplication.getInstance().getPackageName())) {
                        if (serviceName.equals(info.service.getClassName())) {
                            isRunning = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    public static boolean isRunningTaskExist(Context context, String processName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo info : processList) {
                    // The comparison is exact and case-sensitive, so a process name with a suffix
                    // such as ":remote" must be given in full.
                    if (info.processName.equals(processName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
