/*
 * Success or failure notice for single downloads, carrying no result data.
 */
package com.elronor.wgfile.download;

public interface OnDownloadCallback {
    void onSuccess();

    void onFailed();
}
