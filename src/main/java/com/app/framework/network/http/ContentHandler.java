/*
 * Receives streamed content: a range to prepare, byte chunks, then completion.
 */
package com.app.framework.network.http;

public interface ContentHandler {
    boolean prepare(long offset, long length);
    boolean handle(byte[] buff, int len, int progress);
    void complete(int totalLen, int err);
}
