/*
 * Compresses and decompresses zlib (deflate) data between streams and byte arrays using
 * java.util.zip. The compress variants feed input through a DeflaterOutputStream and close it,
 * which finishes the compressed data. The uncompress variants read through an InflaterInputStream
 * in 2048-byte chunks. The byte-array overloads wrap the stream versions with a
 * ByteArrayOutputStream and return its contents.
 */
package com.app.framework.util;

import com.app.framework.log.NLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class ZlibUtil {

    /**
     * Reads until end of stream, skipping zero-length reads. The returned count is the number of
     * uncompressed input bytes written, not the compressed size. Closing dos in finally finishes
     * the deflate stream and also closes out, even when reading fails.
     */
    public static int compress(InputStream in, OutputStream out) throws IOException {
        DeflaterOutputStream dos = new DeflaterOutputStream(out);
        int len;
        byte[] buf = new byte[4098];
        int compressedLen = 0;

        try {
            while ((len = in.read(buf)) >= 0) {
                if (len > 0) {
                    dos.write(buf, 0, len);
                    compressedLen = compressedLen + len;
                }
            }
        } finally {
            dos.close();
        }

        return compressedLen;
    }

    public static void compress(byte[] data, final int offset, final int size, OutputStream out) throws IOException {
        DeflaterOutputStream dos = new DeflaterOutputStream(out);
        try {
            dos.write(data, offset, size);
        } finally {
            dos.close();
        }
    }

    /**
     * dos must be closed before toByteArray, because the final compressed bytes reach out only
     * when the stream finishes.
     */
    public static byte[] compress(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(out);
        int len;
        byte[] buf = new byte[4098];

        try {
            while ((len = in.read(buf)) >= 0) {
                if (len > 0)
                    dos.write(buf, 0, len);
            }
        } finally {
            dos.close();
        }

        return out.toByteArray();
    }

    public static byte[] compress(final byte[] data, final int offset, final int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compress(data, offset, size, out);
        return out.toByteArray();
    }

    /**
     * Returns the decompressed byte count; closing iis also closes in.
     */
    public static int uncompress(InputStream in, OutputStream out) throws IOException {
        InflaterInputStream iis = new InflaterInputStream(in);
        int len;
        int total_len = 0;
        byte[] buf = new byte[2048];

        try {
            while ((len = iis.read(buf)) >= 0) {
                if (len > 0) {
                    out.write(buf, 0, len);
                    total_len = total_len + len;
                }
            }
        } finally {
            iis.close();
        }

        return total_len;
    }

    public static int uncompress(byte[] data, final int offset, int size, OutputStream out) throws IOException {
        // Returns 0 without reading when the array is null or the slice runs past its end, e.g.
        // offset 10 and size 20 on a 25-byte array.
        if (data == null || data.length < offset + size)
            return 0;
        InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(data, offset, size));
        int len;
        int total_len = 0;
        byte[] buf = new byte[2048];

        try {
            while ((len = iis.read(buf)) >= 0) {
                out.write(buf, 0, len);
                total_len = total_len + len;
            }
        } finally {
            iis.close();
        }

        return total_len;
    }

    /**
     * Fills out with at most out.length decompressed bytes and returns how many were copied, or 0
     * for a null or empty out. Read errors are logged and the count so far is returned, so a short
     * result can mean corrupt input or a buffer larger than the data.
     */
    public static int uncompress(byte[] data, byte[] out) {
        if (out == null || out.length == 0) {
            return 0;
        }
        int all = 0;
        InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(data));
        int len;
        byte[] buf = new byte[2048];
        try {
            try {
                while ((len = iis.read(buf)) >= 0) {
                    // Clamps each chunk to the space left, e.g. a 2048-byte read with 100 bytes
                    // free copies 100 and then stops.
                    len = Math.min(len, out.length - all);
                    System.arraycopy(buf, 0, out, all, len);
                    all += len;
                    if (all >= out.length) {
                        break;
                    }
                }
            } catch (IOException e) {
                NLog.printStackTrace(e);
            }
        } finally {
            try {
                iis.close();
            } catch (IOException exx) {
                // close failures are ignored
            }
        }

        return all;
    }

    public static byte[] uncompress(final byte[] data, final int offset, final int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int max_size = uncompress(data, offset, size, out);
        // Null covers both a rejected slice and input that inflates to nothing.
        if (max_size <= 0) {
            return null;
        }

        return out.toByteArray();
    }

    public static byte[] uncompress(final byte[] data) throws IOException {
        if (data == null || data.length == 0)
            return null;

        return uncompress(data, 0, data.length);
    }
}
