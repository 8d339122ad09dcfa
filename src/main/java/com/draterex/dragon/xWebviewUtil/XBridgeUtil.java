/*
 * Injects a JavaScript file from the app's assets into a web view. The file's text is prefixed
 * with "javascript:", handed to the analytics SDK's JSHookAop.loadUrl, and then loaded into the
 * view. Two overloads do this, one for the X5 WebView and one for NativeWebView.
 */
package com.draterex.dragon.xWebviewUtil;

import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;

public class XBridgeUtil {

    public static void webViewLoadLocalJs(WebView view, String path) {
        String jsContent = BridgeUtil.assetFile2Str(view.getContext(), path);
        String uri = "javascript:" + jsContent;
        JSHookAop.loadUrl(view,uri);
        view.loadUrl(uri);
    }

    public static void webViewLoadLocalJs(NativeWebView view, String path) {
        String jsContent = BridgeUtil.assetFile2Str(view.getContext(), path);
        String uri = "javascript:" + jsContent;
        JSHookAop.loadUrl(view,uri);
        view.loadUrl(uri);
    }

}
