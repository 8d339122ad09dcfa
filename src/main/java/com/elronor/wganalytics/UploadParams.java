/*
 * Holds the five string fields of one analytics upload. The constructor sets each field once, and
 * UploadDataManager.uploadDataAnalysis sends them.
 */
package com.elronor.wganalytics;

public class UploadParams {
    public final String albumId;
    public final String itemId;
    public final String fromType;
    public final String clientType;
    public final String opTime;

    public UploadParams(String currentAlbumId, String currentItemId, String currentFromType, String currentClientType, String currentOpTime) {
        this.albumId = currentAlbumId;
        this.itemId = currentItemId;
        this.fromType = currentFromType;
        this.clientType = currentClientType;
        this.opTime = currentOpTime;
    }
}
