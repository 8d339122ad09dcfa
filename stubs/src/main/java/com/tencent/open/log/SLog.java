// Stand-in for the QQ Open SDK (qqopensdk, not served). The QQ share service is not rebuilt: share calls answer
// "not available" through the listener's onError.
package com.tencent.open.log;

import android.util.Log;

/** The SDK's logger, writing to the platform log. */
public class SLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
