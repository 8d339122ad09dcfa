/*
 * Static logger that prints each message to logcat and then passes it to every registered
 * LogAdapter in the order they were added. The copy-on-write list lets adapters be added while
 * other threads are logging, without locking.
 */
package com.draterex.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logger: every message goes to logcat and to each adapter added (e.g. a DiskLogAdapter
 * writing a CSV file).
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        if (adapter != null) {
            ADAPTERS.add(adapter);
        }
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    public static void d(String message) {
        log(Log.DEBUG, DEFAULT_TAG, message);
    }

    public static void e(String message) {
        log(Log.ERROR, DEFAULT_TAG, message);
    }

    /**
     * A null message becomes "null". A null tag falls back to the default tag for logcat only;
     * adapters receive the tag as given, which may be null.
     */
    private static void log(int priority, String tag, String message) {
        String text = message == null ? "null" : message;
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
        for (LogAdapter adapter : ADAPTERS) {
            adapter.log(priority, tag, text);
        }
    }
}
