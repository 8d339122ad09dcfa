/*
 * Forwards page title and loading progress from a NativeWebView to its controller, logging each,
 * then runs WebChromeClient's default handling.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.xWebviewUtil.NativeWebView;

public class NativeWebChromeClient extends WebChromeClient {
    public final static String TAG = "NativeWebChromeClient";

    public NativeWebView nativeWebView;
    public WebViewController<NativeWebView> webViewController;

    public NativeWebChromeClient(final WebViewController<NativeWebView> webViewController, NativeWebView nativeWebView) {
        this.nativeWebView  = nativeWebView;
        this.webViewController = webViewController;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        Log.e(TAG, "onReceivedTitle: " + s);
        // The cast requires that this client is attached only to a NativeWebView, and the call
        // requires a controller to be set.
        webViewController.onReceivedTitle((NativeWebView) webView, s);
        super.onReceivedTitle(webView, s);
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        Log.e(TAG, "onProgressChanged: " + i);
        // WebView reports progress as a value from 0 to 100.
        if(webViewController != null)
            webViewController.onProgress(i);
        super.onProgressChanged(webView,i);
    }
}
