package com.app.framework.log;

import java.util.IllegalFormatException;

/**
 * The app-wide log: static front of one default Logger. Messages with extra arguments are
 * String.format patterns.
 */
public class NLog {
    private static final Logger LOGGER = Logger.getLogger("NLog");

    private NLog() {
    }

    public static void setDebug(boolean debug, int level) {
        LOGGER.setDebug(debug, level);
    }

    public static void trace(int level, String path) {
        LOGGER.trace(level, path);
    }

    public static void v(String tag, Object msg, Object... args) {
        LOGGER.v(tag, msg, args);
    }

    public static void d(String tag, Object msg, Object... args) {
        LOGGER.d(tag, msg, args);
    }

    public static void i(String tag, Object msg, Object... args) {
        LOGGER.i(tag, msg, args);
    }

    public static void w(String tag, Object msg, Object... args) {
        LOGGER.w(tag, msg, args);
    }

    public static void e(String tag, Object msg, Object... args) {
        LOGGER.e(tag, msg, args);
    }

    public static void printStackTrace(Throwable e) {
        LOGGER.printStackTrace(e);
    }

    /**
     * Formats msg with args; a message that is no valid pattern for them is kept as given.
     */
    public static String buildWholeMessage(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }
}
