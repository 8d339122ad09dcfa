/*
 * Forwards browser-chrome events from the web view to a shared WebViewController, passing the
 * stored X5WebView instead of the callback's WebView argument. JS alert and confirm results come
 * straight from the controller. Title and progress are relayed and then also passed to the
 * superclass. Full-screen custom views are added to and removed from the Activity's WindowManager,
 * and fullScreenLayer holds the shown view between onShowCustomView and onHideCustomView.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.xWebviewUtil.X5WebView;

public class X5WebChromeClient extends WebChromeClient {

    public static String TAG = "X5WebChromeClient";

    /**
     * Receives the forwarded events. Only onProgressChanged checks it for null, so the other
     * callbacks need a non-null controller.
     */
    private WebViewController<X5WebView> webViewController;
    private X5WebView x5WebView;
    private View fullScreenLayer;
    private WindowManager windowManager;

    /**
     * Only an Activity context supplies a WindowManager; with any other context windowManager
     * stays null and both custom-view callbacks return without acting.
     */
    public X5WebChromeClient(Context context, X5WebView x5WebView, WebViewController<X5WebView> webViewController) {
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
        }
        this.webViewController = webViewController;
        this.x5WebView = x5WebView;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        // The controller's boolean is returned unchanged; under the WebChromeClient contract, true
        // means the app shows the dialog itself and must complete jsResult.
        return webViewController.onJsAlert(x5WebView, s,s1,jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        return webViewController.onJsConfirm(x5WebView, s,s1,jsResult);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        Log.e(TAG, "onReceivedTitle: " + s );
        webViewController.onReceivedTitle(x5WebView,s);
        super.onReceivedTitle(webView, s);
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        Log.e(TAG, "onProgressChanged: " + i );
        if(webViewController != null){
            webViewController.onProgress(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        if(windowManager == null){ return;}
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION);
        // The custom view is added as its own application window over the activity, not inside the
        // web view's layout.
        windowManager.addView(view,layoutParams);
        fullScreenLayer = view;
    }

    @Override
    public void onHideCustomView() {
        if(windowManager == null){ return;}
        windowManager.removeViewImmediate(fullScreenLayer);
        fullScreenLayer = null;
    }
}
