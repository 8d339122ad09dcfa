/*
 * Runnable that queries the event logs recorded up to the current time and, when any exist, pushes
 * them through WgEventLogManager. Every exception is caught and printed, so run() always returns
 * normally.
 */
package com.elronor.wglog;

import android.util.Log;

import com.app.framework.log.NLog;

import java.util.List;

/**
 * Description: 定时上报异常日志
 */

public class PushEventLogTask implements Runnable {

    private static final String TAG = "PushEventLogTask";

    @Override
    public void run() {
        try {
            //查询日志
            List eventLogList = WgEventLogManager.getInstance().queryEventLog(System.currentTimeMillis());
            Log.e(TAG, "间隔上报==> 定时查询是否有异常日志上报");
            // A null or empty list skips the push.
            if (eventLogList != null && eventLogList.size() > 0) {
                NLog.e(TAG, "间隔上报异常日志==>" + eventLogList.size());
                //上报日志
                WgEventLogManager.getInstance().pushEventLogs(eventLogList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
