// Stand-in for the in-house accessibilitylib module (com.accessibilitylib.commend.NLog): error log line.
package com.accessibilitylib.commend;

import android.util.Log;

public class NLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
