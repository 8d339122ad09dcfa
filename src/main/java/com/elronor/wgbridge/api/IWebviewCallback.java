/*
 * Receives a webview's page title and its load progress.
 */
package com.elronor.wgbridge.api;

import com.tencent.smtt.sdk.WebView;

public interface IWebviewCallback {

    void setWebviewTitle(String title);

    void onProgressChanged(WebView webview, int progress);
}
