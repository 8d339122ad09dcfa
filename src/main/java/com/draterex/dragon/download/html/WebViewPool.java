/*
 * Keeps a pool of preconfigured X5WebView instances so a screen can reuse a view instead of
 * building a new one. init fills the available list up to maxSize with views wrapped around the
 * application context. getWebView takes one, rebinds its MutableContextWrapper to the calling
 * activity and moves it to inUse, or builds a new view when the pool is empty. removeWebView
 * detaches the view, resets it and reapplies its settings, then returns it to available only while
 * that list holds fewer than maxSize views. getInstance must run before init, because the
 * constructor replaces both static lists and would drop any views init had added.
 */
package com.draterex.dragon.download.html;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebSettings;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.List;

public class WebViewPool {
    private static final String DEMO_URL = "";
    /**
     * Views ready to hand out; getWebView and the removal methods change this list only while
     * holding lock.
     */
    private static List<X5WebView> available = new ArrayList<>();
    /**
     * Views handed out and not yet returned; a removed view is taken out of this list whether or
     * not the pool keeps it.
     */
    private static List<X5WebView> inUse = new ArrayList<>();
    // currentSize：当前已经生成的WebView数量
    // maxSize：池子中WebView数量的上限
    private static int maxSize = 3;
    /**
     * Declared volatile so the double-checked test in getInstance sees a fully constructed pool
     * from any thread.
     */
    private volatile static WebViewPool instance = null;
    private int currentSize = 0;
    /**
     * A zero-length array used only as the monitor for the list and counter updates in the
     * instance methods.
     */
    private static final byte[] lock = new byte[0];

    private WebViewPool() {
        available = new ArrayList<>();
        inUse = new ArrayList<>();
    }

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public static void init(){
        // When remain is 0 or less the pool is already full and nothing is built. With maxSize 3
        // and one available view, the loop runs for i = 1 and 2 and adds two views.
        int remain = maxSize - available.size();
        if (remain > 0){
            for (int i = available.size(); i< maxSize; i++){
                // Wrapping the application context in a MutableContextWrapper lets getWebView
                // later swap in an activity as the base context without rebuilding the view.
                X5WebView webView = new X5WebView(new MutableContextWrapper(WgApp.app.getApp()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(params);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setCacheMode(2);
                webView.getSettings().setAppCacheEnabled(false);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setDomStorageEnabled(true);
                available.add(webView);
            }
        }
    }

    /**
     * @description 获取WebView
     */
    public X5WebView getWebView(Activity activity) {
        X5WebView webView;
        synchronized (lock) {
            if (available.size() > 0) { // 可用池中有可用的WebView
                webView = available.get(0);
                // 因为这里维护的WebView原来的context是废弃的所以setBaseContext，
                // 内部传进来的是getApplicationContext（）单例上下文的
                ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
                available.remove(0);
                // currentSize counts views handed out and not yet returned: two calls bring it to
                // 2 and one removal brings it back to 1. Views built by init are not counted until
                // they are handed out.
                currentSize++;
                inUse.add(webView);
            } else {// 池中已经无可用的了，新生成一个
                // A view made on demand is not limited by maxSize; when it is returned, it joins
                // available only if there is room.
                webView = new X5WebView(new MutableContextWrapper(activity));
                inUse.add(webView);
                currentSize++;
            }

            // The settings are reapplied on every hand-out, so a reused view starts with the same
            // configuration as a new one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setCacheMode(2);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDomStorageEnabled(true);
        }
        return webView;
    }

    /**
     * @description 移除WebView
     */
    public void removeWebView(X5WebView webView) {
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The view has just been detached from its parent, so it must be attached when this is
        // called: an unattached view has a null parent, and the cast call above throws.
        JSHookAop.loadUrl(webView, DEMO_URL);
        webView.loadUrl(DEMO_URL);
        webView.stopLoading();
        // Clearing the clients, cache and history keeps the previous screen's callbacks and
        // navigation from reaching the next user of the view.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUserAgentString("android_client");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDefaultFontSize(16);
        // When available already holds maxSize views, the returned view is left out of both lists,
        // and currentSize still drops by one.
        synchronized (lock) {
            inUse.remove(webView);
            if (available.size() < maxSize) {
                available.add(webView);
            }
            currentSize--;
        }
    }
    /**
     * @description 移除WebView
     */
    public void removeWebView(ViewGroup llWebViewContainer,X5WebView webView) {
        // Performs the same reset and return as the one-argument removal, but detaches the view
        // from the given container instead of from its own parent.
        llWebViewContainer.removeView(webView);
        JSHookAop.loadUrl(webView, DEMO_URL);
        webView.loadUrl(DEMO_URL);
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUserAgentString("android_client");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDefaultFontSize(16);
        synchronized (lock) {
            inUse.remove(webView);
            if (available.size() < maxSize) {
                available.add(webView);
            }
            currentSize--;
        }
    }

    /**
     * @param poolsize description 设置池子的大小
     */
    public void setMaxPoolSize(int poolsize) {
        synchronized (lock) {
            // Takes effect only on later init calls and returns; views already in available beyond
            // a smaller limit stay there.
            maxSize = poolsize;
        }
    }
}
