/*
 * Stream helpers for closing without exceptions and for reading a whole stream into memory.
 */
package com.draterex.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed here; runtime exceptions from close still propagate.
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads the stream to its end (it is not closed). */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = input.read(buffer)) != -1) {
            // Only len bytes are copied, since a read may fill just part of the buffer; -1 marks
            // the end of the stream.
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
