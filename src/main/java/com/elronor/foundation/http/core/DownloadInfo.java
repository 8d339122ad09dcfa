package com.elronor.foundation.http.core;

/**
 * Result of HttpCenter.download: the source url, the size announced by the server and where the
 * file was written.
 */
public class DownloadInfo {
    private String url;
    private long total;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
