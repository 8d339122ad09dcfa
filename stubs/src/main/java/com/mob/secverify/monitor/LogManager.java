// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.monitor;

import android.util.Log;

/** The monitor package's logger, writing to the platform log under "SecPure". */
public class LogManager {
    private static final String TAG = "SecPure";
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void logThrowable(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
