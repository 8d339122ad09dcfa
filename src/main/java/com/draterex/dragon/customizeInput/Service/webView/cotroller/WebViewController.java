/*
 * Contract that a page host implements to receive a web view's loading, error, history, title,
 * progress, long-press and JS dialog events, and to hold the current URL. The client classes below
 * forward WebView callbacks into it and call setUrl when a page starts or history changes.
 */
package com.draterex.dragon.customizeInput.Service.webView.cotroller;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsResult;

public interface WebViewController<T extends View> {
    /**
     * @return isSupper 为 true 时交给父类加载重写后的 url，否则拦截
     */
    OverrideUrlBean shouldOverrideUrlLoading(T nativeWebView, String url);

    void onPageFinished(T view, String url);
    void onPageStarted(T view, String url, Bitmap favicon);
    void onProgress(int newProgress);
    void onReceivedError(T view,int errorCode,String description,String failingUrl);
    void doUpdateVisitedHistory(T view,String url,boolean isReload);
    void onReceivedTitle(T view, String title);
    boolean onLongClick(T view, View v);
    boolean onJsAlert(T view, String url, String message, JsResult result);
    boolean onJsConfirm(T view, String url, String message, JsResult result);
    String getUrl();
    void setUrl(String url);
}
