/*
 * Sends log messages to logcat and can also append them to a file. Each level method goes through
 * log, which builds the text once. It prints the text when debug is on and the priority reaches
 * logLevel. It passes the text to writeToFile when a trace path is set and the priority reaches
 * traceLevel. File appends run on one background thread that every logger shares, in the order the
 * calls were made.
 */
package com.app.framework.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A log channel. Every message goes to logcat while debug is on; once trace(level, path) is set,
 * messages of that level or higher are also appended to the file at path (levels are the
 * android.util.Log priorities, 2 = VERBOSE … 6 = ERROR).
 */
public class Logger {
    /**
     * A single thread means appends from all loggers never interleave and land in call order, and
     * the caller never waits on disk I/O.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private final String name;
    private volatile boolean debug = true;
    private volatile int logLevel = Log.VERBOSE;
    /**
     * MAX_VALUE lets no priority through, so nothing reaches a file until trace is called;
     * tracePath must also be non-null.
     */
    private volatile int traceLevel = Integer.MAX_VALUE;
    private volatile String tracePath;

    protected Logger(String name) {
        this.name = name;
    }

    /**
     * Each call makes a new, independent logger; name may be null.
     */
    public static Logger getLogger(String name) {
        // Settings are not shared: setDebug or trace on one logger leave the others unchanged.
        return new Logger(name);
    }

    /**
     * level is the lowest priority still printed: with level 4 (INFO), d and v stop reaching
     * logcat while i, w and e still print.
     */
    public void setDebug(boolean debug, int level) {
        this.debug = debug;
        this.logLevel = level;
    }

    /**
     * Appends messages of priority level or higher to the file at path. A path that is a folder
     * gets a file per day inside it.
     */
    public void trace(int level, String path) {
        this.traceLevel = level;
        this.tracePath = path;
    }

    public void v(String tag, Object msg, Object... args) {
        log(Log.VERBOSE, tag, msg, args);
    }

    public void d(String tag, Object msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public void i(String tag, Object msg, Object... args) {
        log(Log.INFO, tag, msg, args);
    }

    public void w(String tag, Object msg, Object... args) {
        log(Log.WARN, tag, msg, args);
    }

    public void e(String tag, Object msg, Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    public void printStackTrace(Throwable e) {
        if (e == null) {
            return;
        }
        // Goes through log with no args, so the trace text is never run through String.format.
        log(Log.ERROR, name == null ? "NLog" : name, Log.getStackTraceString(e));
    }

    /**
     * A Throwable msg prints its stack trace and ignores args; anything else becomes
     * String.valueOf(msg), so a null msg logs as "null".
     */
    protected void log(int priority, String tag, Object msg, Object... args) {
        String text;
        if (msg instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) msg);
        } else {
            text = NLog.buildWholeMessage(String.valueOf(msg), args);
        }
        String realTag = tag == null ? (name == null ? "NLog" : name) : tag;
        if (debug && priority >= logLevel) {
            Log.println(priority, realTag, text);
        }
        // Reads the volatile field once, so the null check and the write use the same path even if
        // trace runs at the same time.
        String path = tracePath;
        if (path != null && priority >= traceLevel) {
            writeToFile(path, priority, realTag, text);
        }
    }

    private void writeToFile(final String path, final int priority, final String tag, final String text) {
        // The time is taken on the calling thread, so the stamp and the chosen day file match the
        // log call, not the moment the writer thread gets to it.
        final long time = System.currentTimeMillis();
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // Only an existing folder gets per-day files, named yyyy-MM-dd.log; a path that
                // does not exist yet is treated as a file.
                if (file.isDirectory()) {
                    file = new File(file, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time)) + ".log");
                }
                File parent = file.getParentFile();
                // mkdirs can fail; then the FileWriter below throws and the line is dropped
                // without notice.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file, true);
                    // A line reads, for example, "<date> <time>.<millis> E/NLog: text" with one
                    // entry per line.
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
                            + " " + levelName(priority) + "/" + tag + ": " + text + "\n");
                } catch (IOException ignored) {
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Priorities outside 2..6, such as 7 (ASSERT), are written as their number.
     */
    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return String.valueOf(priority);
        }
    }
}
