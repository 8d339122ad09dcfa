/*
 * Wraps an OkHttp response body and passes the known total length, plus the bytes read so far, to
 * a listener given at construction. source() lazily builds one buffered ProgressSource, and every
 * read through it updates the count and calls the listener. Unlike a percentage report, every read
 * is passed on, including repeats of the same value.
 */
package com.draterex.dragon.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that reports, as it is read, the total length and the bytes read so far. Nothing
 * is reported while the length is unknown.
 */
public class ProgressResponseBody extends ResponseBody {

    public interface ProgressListener {
        void onProgress(long total, long done);
    }

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    /**
     * Created once on the first source() call so that every reader shares the same byte count.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // A second call returns the same buffered stream instead of wrapping the body again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        private long totalBytesRead = 0;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long total = responseBody.contentLength();
            // End of stream (-1) is not added, so the count stays the sum of real reads.
            if (bytesRead != -1) {
                totalBytesRead += bytesRead;
            }
            // An unknown (-1) or zero length, or no listener, means no call at all.
            if (total > 0 && listener != null) {
                // At end of stream done is forced to total. For example, a total of 1000 with
                // reads of 400, 600 and then -1 reports 400, 1000 and 1000 again.
                listener.onProgress(total, bytesRead == -1 ? total : totalBytesRead);
            }
            return bytesRead;
        }
    }
}
