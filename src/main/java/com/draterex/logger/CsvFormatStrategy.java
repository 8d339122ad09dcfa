/*
 * Turns each log call into one CSV row of timestamp, level name, tag and message, and appends it
 * to a per-day file in the app log directory. The row is built on the caller's thread using the
 * call's time. The file is written on one background thread shared by all instances, so rows land
 * in submission order and the caller never waits on the disk. Instances come only from the
 * Builder, which fixes the base tag.
 */
package com.draterex.logger;

import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Formats messages as CSV lines (time, level, tag, message) and appends them, on a background
 * thread, to a file per day in the app's log folder.
 */
public class CsvFormatStrategy {
    private static final String SEPARATOR = ",";
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private final String tag;

    private CsvFormatStrategy(Builder builder) {
        this.tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    void log(int priority, String onceOnlyTag, String message) {
        final Date now = new Date();
        // A null one-off tag, or one equal to the base tag, keeps the base tag alone; otherwise
        // both are joined, e.g. base "APP" and "net" give "APP-net".
        String realTag = onceOnlyTag == null || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        // line breaks and separators inside the message would split the CSV row
        String text = message == null ? "" : message.replace("\n", " <br> ").replace(SEPARATOR, "，");
        final String line = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US).format(now)
                + SEPARATOR + level(priority) + SEPARATOR + realTag + SEPARATOR + text + "\n";
        // The file's day comes from the call's time, not the write time, so a row logged just
        // before midnight still goes to that day's file.
        WRITER.execute(() -> {
            File file = new File(FileUtil.getAppDir(DirType.log),
                    "logs_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".csv");
            // Append mode adds to the day's file; a failed write is dropped without notice.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line);
            } catch (IOException ignored) {
            }
        });
    }

    /**
     * Maps the android.util.Log priority values 2 to 6 to names; any other value gives UNKNOWN.
     */
    private static String level(int priority) {
        switch (priority) {
            case 2:
                return "VERBOSE";
            case 3:
                return "DEBUG";
            case 4:
                return "INFO";
            case 5:
                return "WARN";
            case 6:
                return "ERROR";
            default:
                return "UNKNOWN";
        }
    }

    public static final class Builder {
        /**
         * Base tag used when the builder's tag method is never called.
         */
        private String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public CsvFormatStrategy build() {
            return new CsvFormatStrategy(this);
        }
    }
}
