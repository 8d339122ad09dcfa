/*
 * Mutable record of one download, keyed by url in AppDownloadManager's map; downloadId links it to
 * the system DownloadManager entry and localFilePath to the downloaded file.
 */
package com.draterex.dragon.update;

public class DownloadInfo {
    public long downloadId;
    public String localFilePath;
    public String url;  //url should be unique
    public String name;
    public String packageName;
    public String version;
    public int bytesDL;
    public int fileSize;
    public int status;
    public DownloadInfo(){
        
    }
    public DownloadInfo(long downloadId, String localFilePath, String url, String name) {
        this.downloadId = downloadId;
        this.localFilePath = localFilePath;
        this.url = url;
        this.name = name;
    }
}
