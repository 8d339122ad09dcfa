/*
 * Writes messages to the Android log under one fixed tag, and only after enable() has been called,
 * because logging starts switched off.
 */
package com.draterex.videoplay.player.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Debug log of the video player.
 */
public class Debuger {
    private static final String LOG_TAG = "GSYVideoPlayer";
    private static boolean DEBUG_TAG = false;

    public static void enable() {
        DEBUG_TAG = true;
    }

    public static void printfLog(String log) {
        if (DEBUG_TAG && log != null) {
            Log.i(LOG_TAG, log);
        }
    }
}
