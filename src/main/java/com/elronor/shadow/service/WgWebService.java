/*
 * Declares web view hooks for errors, URL storage, load interception and blank page checks. Web
 * views, requests and responses are passed as Object, so no web view class is referenced.
 */
package com.elronor.shadow.service;

import android.app.Activity;

public interface WgWebService {
    void onReceivedError(int errorCode, String msg, String originalId);

    void setUrl(String url);

    String getUrl();

    Object shouldOverrideUrlLoading(Activity context, Object webView, String url);

    Object handleWebResourceResponseNew(String methodType, boolean isDownVideo, boolean activityWebView);

    boolean whiteCheck();

    void whiteScreen(String url);

    Object shouldInterceptRequest(Object url);

    Object webViewDnsResponse(Object url);
}
