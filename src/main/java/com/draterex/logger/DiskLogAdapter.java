package com.draterex.logger;

/**
 * Writes every message to disk through the CSV format strategy.
 */
public class DiskLogAdapter implements LogAdapter {
    private final CsvFormatStrategy formatStrategy;

    public DiskLogAdapter(CsvFormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
