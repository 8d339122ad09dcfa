/*
 * Caches preloaded WebViews by URL and keeps a string map of prefetched HTTP results. Each view is
 * built on a MutableContextWrapper around the application context, so it can later be rebound to
 * an Activity context without being recreated. preRender builds a view and starts its load, either
 * at once or when the calling thread's queue goes idle, and stores it under the URL. getWebView
 * hands out a cached view but keeps it in the cache, while releaseByUrl and getAndPreRenderWebView
 * remove it. Nothing is preloaded until init(true) has been called.
 */
package com.draterex.dragon.customizeInput.Service.webView;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draterex.dragon.bean.InitWebViewBean;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.OnWebViewListener;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用MutableContextWrapper实现webView缓存
 */

public class HtmlPreRender {
    /**
     * Keyed by the exact URL string passed to preRender, and looked up later with that same
     * string.
     */
    private final Map<String, WebViewCommon> webViewPreRenderCache;
    /**
     * Filled through preRequestCache; the map itself is returned by getRequestCache() below, so
     * callers can read or change it directly.
     */
    private final Map<String, String> httpRequestCache;
    /**
     * Stays false until init(true), so by default preRender only reports completion and loads
     * nothing.
     */
    private boolean open;

    private HtmlPreRender() {
        webViewPreRenderCache = new HashMap<>();
        httpRequestCache = new HashMap<>();
    }

    public static HtmlPreRender getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance() call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class SingleTonHolder {
        private static final HtmlPreRender INSTANCE = new HtmlPreRender();
    }

    // 预加载http请求
    public void preRequestCache(String cacheKey, String cacheValue) {
        httpRequestCache.put(cacheKey, cacheValue);
    }

    public String getRequestCache(String cacheKey) {
        return httpRequestCache.get(cacheKey);
    }

    public Map<String, String> getRequestCache() {
        return httpRequestCache;
    }

    public void init(boolean openWebPreRender) {
        open = openWebPreRender;
    }

    // 添加预加载
    public void preRender(String url, OnWebViewListener callBack, boolean isIdleHandler) {
        preRender(url, callBack, isIdleHandler, null);
    }
    /**
     * Every early exit still calls onPageFinished(true), so a caller waiting on the callback goes
     * on even when nothing is loaded: when preloading is off, the URL is empty, or the URL is
     * already cached.
     */
    public void preRender(String url, OnWebViewListener callBack, boolean isIdleHandler, InitWebViewBean bean) {
        if (!open) {
            if (callBack != null) callBack.onPageFinished(true);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (callBack != null) callBack.onPageFinished(true);
            return;
        }
        // This check has side effects: getWebView rebinds a cached view's wrapper to the
        // application context and removes the view from its parent.
        if (getWebView(url) != null) {
            if (callBack != null) callBack.onPageFinished(true);
            return;
        }
        if (isIdleHandler) {
            // 页面渲染后预加载之后的页面
            Looper.myQueue().addIdleHandler(() -> {
                setWebView(url, callBack, bean);
                return false;
            });
        } else {
            setWebView(url, callBack, bean);
        }
    }

    /**
     * The listener is registered on the JS handler before the settings are applied and the URL is
     * loaded. The view goes into the cache right after loadUrl, so getWebView can return a view
     * whose page is still loading.
     */
    private void setWebView(String url, OnWebViewListener callBack, InitWebViewBean bean) {
        WebViewCommon webViewCommon = createWebView(bean);
        webViewCommon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ICommonService commonService = Shadow.getService(ICommonService.class);
        IJsHandler jsHandler = commonService.getJsHandle(WgApp.app.getApp());
        setWebViewLoadCallback(callBack, webViewCommon, jsHandler);
        // 给webview视图绑定预加载网页的网页加载
        WebViewCommonUtil.intWebSetting(WgApp.app.getApp(), jsHandler.getProgressBar(),webViewCommon, jsHandler);
        webViewCommon.setOriUrl(url);
        webViewCommon.loadUrl(url);
        webViewPreRenderCache.put(url, webViewCommon);
    }

    private WebViewCommon createWebView(InitWebViewBean webViewBean) {
        return WebViewCommonUtil.getWebview(new MutableContextWrapper(WgApp.app.getApp()), webViewBean);
    }

    /**
     * Wraps the caller's listener so it is forwarded only when non-null. Hardware layering is
     * applied again once the page finishes.
     */
    private void setWebViewLoadCallback(OnWebViewListener callBack, WebViewCommon webViewCommon, IJsHandler jsHandler) {
        jsHandler.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onPageFinished(boolean success) {
                if(callBack != null) {
                    callBack.onPageFinished(success);
                }
                webViewCommon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onStartActivity() {
                if(callBack != null){
                    callBack.onStartActivity();
                }
            }
        });
    }

    /**
     * 获取预加载的值
     */
    public WebViewCommon getWebView(String url) {
        return getWebView(url, null);
    }

    /**
     * With a null activityContext, the wrapper is pointed back at the application context. The
     * view stays cached, so the same instance can be handed out again.
     */
    public WebViewCommon getWebView(String url, Context activityContext) {
        if (TextUtils.isEmpty(url)) return null;
        WebViewCommon webViewCommon = webViewPreRenderCache.get(url);
        if (webViewCommon == null) return null;
        if (webViewCommon.getBaseContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mContextWrapper = (MutableContextWrapper) webViewCommon.getBaseContext();
            mContextWrapper.setBaseContext(activityContext == null ? mContextWrapper.getApplicationContext() : activityContext);// 关键代码，切换context
        }
        // A View can have only one parent, and adding it to another container while it is still
        // attached throws, so it is detached first.
        if (webViewCommon.getParent() != null && webViewCommon.getParent() instanceof ViewGroup) {

            ((ViewGroup) webViewCommon.getParent()).removeView((View) webViewCommon);
        }
        return webViewCommon;
    }

    /**
     * Takes the cached view out and starts a fresh, non-idle preload of the same URL. Because
     * releaseByUrl has already removed the entry, preRender's cache check fails and a new view is
     * built, as long as preloading is on.
     */
    public WebViewCommon getAndPreRenderWebView(String url, Context activityContext) {
        if (TextUtils.isEmpty(url)) return null;
        WebViewCommon webViewPair = releaseByUrl(url, activityContext);
        if (webViewPair == null) return null;
        if (webViewPair.getParent() != null && webViewPair.getParent() instanceof ViewGroup) {

            ((ViewGroup) webViewPair.getParent()).removeView((View) webViewPair);
        }
        preRender(url, null, false);
        return webViewPair;
    }

    /**
     * 释放预加载
     */
    public WebViewCommon releaseByUrl(String url, Context activityContext) {
        if (TextUtils.isEmpty(url)) return null;
        WebViewCommon webViewPair = webViewPreRenderCache.remove(url);
        if (webViewPair == null) return null;
        if (webViewPair.getBaseContext() instanceof MutableContextWrapper) {
            MutableContextWrapper mContextWrapper = (MutableContextWrapper) webViewPair.getBaseContext();
            mContextWrapper.setBaseContext(activityContext == null ? mContextWrapper.getApplicationContext() : activityContext);// 关键代码，切换context
        }
        return webViewPair;
    }

    /**
     * 释放预加载
     */
    public void releaseByWebView(WebViewCommon webViewCommon) {
        if (webViewCommon == null) return;
        // 缓存以url为键，按值移除
        webViewPreRenderCache.values().remove(webViewCommon);
    }

    /**
     * 释放全部预加载
     */
    public void release() {
        webViewPreRenderCache.clear();
    }

    /**
     * Keeps only the listed URLs. For example, with cache {a, b, c} and the list [a, x], the
     * result and the remaining cache are both {a}, and b and c are dropped.
     */
    public Map<String, WebViewCommon> releaseFilterUrl(List<String> notDeackUrl) {
        Map<String, WebViewCommon> backMap = new HashMap<>();
        for (String url: notDeackUrl) {
            WebViewCommon webViewCommon = webViewPreRenderCache.remove(url);
            if (webViewCommon == null) continue;
            backMap.put(url, webViewCommon);
        }
        webViewPreRenderCache.clear();
        for (Map.Entry<String, WebViewCommon> entry : backMap.entrySet()) {
            if (entry == null) continue;
            webViewPreRenderCache.put(entry.getKey(), entry.getValue());
        }
        return backMap;
    }
}
