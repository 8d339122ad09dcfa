// Stand-in for MobTech MobSDK + SecVerify (vendor repository only, not served). The one-click login service is
// not rebuilt: SecPure answers every request with onFailure ("not available").
package com.mob.secverify.log;

import android.util.Log;

/** The SDK's logger, writing to the platform log under "SecPure". */
public class LogManager {
    private static final String TAG = "SecPure";
    private static final LogManager INSTANCE = new LogManager();

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void log(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public void logFormat(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public void logError(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    static String format(String format, Object... args) {
        try {
            return String.format(String.valueOf(format), args);
        } catch (RuntimeException e) {
            return String.valueOf(format);
        }
    }
}
