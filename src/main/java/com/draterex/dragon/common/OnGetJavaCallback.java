/*
 * Supplies a JavascriptHandler callback for a given WebViewCommon instance.
 */
package com.draterex.dragon.common;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;

public interface OnGetJavaCallback {
    JavascriptHandler.CallBack getCallBack(WebViewCommon webView);
}
