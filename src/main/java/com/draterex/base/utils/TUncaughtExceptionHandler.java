/*
 * catchUncaughtException installs one instance as the process-wide default handler and keeps the
 * handler it replaces. On a crash, uncaughtException writes a report through save and then passes
 * the same thread and throwable to that earlier handler.
 */
package com.draterex.base.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes every uncaught exception to a file in the crash folder (crash-<time>.log, with app
 * version and device), then hands it on to the handler that was installed before.
 */
public class TUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "TUncaughtException";

    private final Context context;
    private final String path;
    private final Thread.UncaughtExceptionHandler previous;

    private TUncaughtExceptionHandler(Context context, String path, Thread.UncaughtExceptionHandler previous) {
        // The application context is kept because this handler lives as long as the process; a
        // null context throws here.
        this.context = context.getApplicationContext();
        this.path = path;
        this.previous = previous;
    }

    public static void catchUncaughtException(Context context, String path) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Repeated calls while this handler is the default change nothing, so one crash is not
        // written twice.
        if (current instanceof TUncaughtExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new TUncaughtExceptionHandler(context, path, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // An exception while saving, such as an unwritable path, is only logged, so forwarding
        // below still happens.
        try {
            save(thread, throwable);
        } catch (Exception e) {
            Log.e(TAG, "could not save crash", e);
        }
        // Forwarding comes after saving, so the file is complete before the earlier handler runs.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void save(Thread thread, Throwable throwable) throws Exception {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, the FileWriter
            // below throws and uncaughtException logs it.
            dir.mkdirs();
        }
        // The time has one-second resolution, so two crashes in the same second share a file name,
        // and FileWriter truncates the earlier report.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        // Try-with-resources closes the writer even when a write throws.
        try (FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"))) {
            writer.write("time: " + time + "\n");
            writer.write("version: " + ContextUtils.getAppVersion(context) + "\n");
            writer.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + "\n");
            writer.write("thread: " + thread.getName() + "\n\n");
            writer.write(stack.toString());
        }
    }
}
