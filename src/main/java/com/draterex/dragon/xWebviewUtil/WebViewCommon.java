package com.draterex.dragon.xWebviewUtil;

import android.content.Context;
import android.graphics.Paint;
import android.view.ViewParent;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elronor.wgcommon.IJsHandler;

/**
 * What the app's two bridge web views (system {@link NativeWebView} and X5 {@link X5WebView}) have
 * in common, so pages can use either. Implementations are Views.
 */
public interface WebViewCommon {

    // ---- bridge

    /** 调用页面中注册的handler */
    void callHandler(String handlerName, String data, CallBackFunction callBack);

    /** 通过 addJavascriptInterface(handler, "native") 绑定的旧桥处理者 */
    IJsHandler getJsHandler();

    // ---- page

    void loadUrl(String url);

    void reload();

    boolean canGoBack();

    void goBack();

    void stopLoading();

    void clearHistory();

    void clearCache(boolean includeDiskFiles);

    void clearFormData();

    @SuppressWarnings("deprecation")
    void clearView();

    void onPause();

    void onResume();

    void destroy();

    void setJavaScriptEnabled(boolean enabled);

    /** 最初加载的url */
    void setOriUrl(String url);

    String getOriUrl();

    void setCurrentUrl(String url);

    String getCurrentUrl();

    void setIsOfflinePackageUrl(boolean isOfflinePackageUrl);

    /** 创建时使用的Context(预加载时是MutableContextWrapper) */
    Context getBaseContext();

    // ---- view

    ViewParent getParent();

    Context getContext();

    void setBackgroundColor(int color);

    void setVisibility(int visibility);

    void removeAllViews();

    void requestLayout();

    void setLayerType(int layerType, Paint paint);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);
}
