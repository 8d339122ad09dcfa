package com.draterex.logger;

/**
 * A destination of Logger's messages.
 */
public interface LogAdapter {
    void log(int priority, String tag, String message);
}
