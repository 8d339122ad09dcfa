/*
 * Wraps an OkHttp ResponseBody so that reading it reports a percentage to the ProgressListener
 * found under the url in ProgressInterceptor.LISTENER_MAP. Content type and length come straight
 * from the wrapped body. source() wraps the body's source once in a counting ProgressSource, so
 * every read passes through the counter.
 */
package com.draterex.dragon.lib.user;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that reports how much of it has been read (0–100) to the listener registered in
 * ProgressInterceptor for its url.
 */
public class ProgressResponseBody extends ResponseBody {

    private final String url;
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody) {
        this.url = url;
        this.responseBody = responseBody;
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
        // Built once and reused, so every reader shares the same counted source and byte total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private class ProgressSource extends ForwardingSource {
        private long totalBytesRead = 0;
        private int currentProgress = -1;

        ProgressSource(Source source) {
            super(source);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            long fullLength = responseBody.contentLength();
            if (bytesRead == -1) {
                // End of stream (-1) jumps the total to the full length, so the last report is 100
                // even if fewer bytes were counted.
                totalBytesRead = fullLength;
            } else {
                totalBytesRead += bytesRead;
            }
            if (fullLength > 0) {
                // Example: fullLength 2000 after 500 bytes read gives 25. With an unknown length
                // (-1) or 0, nothing is reported.
                int progress = (int) (100f * totalBytesRead / fullLength);
                ProgressListener listener = ProgressInterceptor.LISTENER_MAP.get(url);
                if (listener != null && progress != currentProgress) {
                    listener.onProgress(progress);
                }
                // Recorded even when no listener is registered. A listener is called only when the
                // value changes, so several reads within the same percent report once.
                currentProgress = progress;
            }
            return bytesRead;
        }
    }
}
