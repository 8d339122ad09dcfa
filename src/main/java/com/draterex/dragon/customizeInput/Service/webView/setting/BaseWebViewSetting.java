/*
 * One-step contract for configuring a web view, wiring in the controller that receives its events
 * and the handler exposed to page JavaScript.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.content.Context;
import android.view.View;

import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.elronor.wgcommon.IJsHandler;

public interface BaseWebViewSetting<T extends View> {
    void initWebView(Context context, T webView, WebViewController<T> webViewController, IJsHandler iJsHandler);
}
