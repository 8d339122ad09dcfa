/*
 * Web view client for the face-verification setup; its one override hands URL loads straight to
 * NativeWebViewClient, so the controller still decides.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.webkit.WebView;

import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.xWebviewUtil.NativeWebView;

/**
 * 腾讯云活体检测，webViewclient 的处理
 */
public class FaceNativeWebViewClient extends NativeWebViewClient {

    /**
     * Hides the parent's TAG only for code in this class; the inherited methods still log with
     * NativeWebViewClient's own constant.
     */
    public static final String TAG = "FaceNativeWebViewClient";

    public FaceNativeWebViewClient(WebViewController<NativeWebView> webViewController, NativeWebView nativeWebView) {
        super(webViewController, nativeWebView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
