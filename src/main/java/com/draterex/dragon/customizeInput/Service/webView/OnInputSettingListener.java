/*
 * Callbacks a WebView host reports: title, activity start, load progress, page finish and history
 * updates.
 */
package com.draterex.dragon.customizeInput.Service.webView;

public interface OnInputSettingListener {

    void onReceivedTitle(String title);

    void onStartActivity();

    void onProgress(int progress);

    void onPageFinished();

    void doUpdateVisitedHistory(String url);
}
