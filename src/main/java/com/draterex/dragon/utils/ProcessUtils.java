/*
 * Tells whether the code runs in the app's main process. getCurrentProcessName finds this
 * process's name among the running app processes and returns null when it cannot. isMainProcess
 * compares that name with the package name and treats null as the main process.
 */
package com.draterex.dragon.utils;

import android.app.ActivityManager;

import com.draterex.dragon.DragonApplication;

import java.util.List;

public class ProcessUtils {

    private static String getCurrentProcessName() {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            // Gets ActivityManager by the service name "activity". A null service ends the lookup
            // with null.
            Object system = DragonApplication.getInstance().getSystemService("activity");
            if (system == null){
                return null;
            }
            ActivityManager mActivityManager = (ActivityManager) system;
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = mActivityManager
                    .getRunningAppProcesses();
            if(appProcessInfoList!=null){
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                        .getRunningAppProcesses()) {
                    // Takes the first process whose pid matches this one. With no match, the name
                    // stays null.
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
        }catch (Exception e){
            // Errors are logged, and the method then returns whatever name was found so far,
            // usually null.
            e.printStackTrace();
        }
        return processName;
    }

    public static boolean isMainProcess() {
        String processName = getCurrentProcessName();
        if (processName == null){
            // An unknown process name counts as the main process.
            return true;
        }
        // On Android the main process is named after the package by default, so a match means this
        // is the main process.
        return DragonApplication.getInstance().getPackageName().equals(processName);
    }
}
