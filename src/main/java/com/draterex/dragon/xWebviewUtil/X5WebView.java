/*
 * The X5 counterpart of the system bridge view. It has the same bridge wiring through a BridgeCore
 * hosted by this view, the same "native" handler capture and the same URL bookkeeping, and adds
 * forbidScrollBar. It is also typed as WgWebViewCommon.
 */
package com.draterex.dragon.xWebviewUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import com.tencent.smtt.sdk.WebView;

import com.elronor.wgcommon.IJsHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;

import java.util.List;

/**
 * Tencent X5 (TBS) WebView with the page bridge (see {@link BridgeCore}).
 */
public class X5WebView extends WebView implements WebViewCommon, BridgeCore.Host, com.elronor.wgbridge.WgWebViewCommon {

    private final Context mBaseContext;
    /**
     * Built with this view as host during construction; the bridge calls back into the host only
     * when a message is dispatched or flushed.
     */
    private final BridgeCore mBridge = new BridgeCore(this);
    private IJsHandler mJsHandler;
    private String mOriUrl;
    private String mCurrentUrl;
    public boolean isOfflinePackageUrl;

    public X5WebView(Context context) {
        super(context);
        mBaseContext = context;
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBaseContext = context;
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBaseContext = context;
    }

    // ---- bridge

    @Override
    public void loadJs(String js) {
        // A "javascript:" URL passed to loadUrl runs the script in the current page instead of
        // navigating.
        loadUrl(js);
    }

    @Override
    public WebViewCommon self() {
        return this;
    }

    public void setDefaultHandler(JSHandler handler) {
        mBridge.setDefaultHandler(handler);
    }

    public void registerHandler(String handlerName, JSHandler handler) {
        mBridge.registerHandler(handlerName, handler);
    }

    @Override
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        mBridge.callHandler(handlerName, data, callBack);
    }

    public void send(String data, CallBackFunction callBack) {
        // Same as callHandler with no handler name, so the message carries none.
        mBridge.callHandler(null, data, callBack);
    }

    public List<Message> getStartupMessage() {
        return mBridge.getStartupMessage();
    }

    public void setStartupMessage(List<Message> startupMessage) {
        mBridge.setStartupMessage(startupMessage);
    }

    public void dispatchMessage(Message m) {
        mBridge.dispatchMessage(m);
    }

    public void flushMessageQueue() {
        mBridge.flushMessageQueue();
    }

    public void handlerReturnData(String url) {
        mBridge.handlerReturnData(url);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // Only an IJsHandler bound as "native" is remembered. Other names and objects are still
        // bound to the page but not kept, and a later "native" binding replaces the earlier one.
        if ("native".equals(name) && object instanceof IJsHandler) {
            mJsHandler = (IJsHandler) object;
        }
    }

    @Override
    public IJsHandler getJsHandler() {
        return mJsHandler;
    }

    // ---- page

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    @Override
    public void setOriUrl(String url) {
        mOriUrl = url;
    }

    @Override
    public String getOriUrl() {
        return mOriUrl;
    }

    @Override
    public void setCurrentUrl(String url) {
        mCurrentUrl = url;
    }

    @Override
    public String getCurrentUrl() {
        // Falls back to the web view's own URL until setCurrentUrl has given a non-null value.
        return mCurrentUrl != null ? mCurrentUrl : getUrl();
    }

    @Override
    public void setIsOfflinePackageUrl(boolean isOfflinePackageUrl) {
        this.isOfflinePackageUrl = isOfflinePackageUrl;
    }

    /**
     * 隐藏滚动条
     */
    public void forbidScrollBar() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // X5 draws through an inner view returned by getView, which may be null. Its scroll bars
        // are switched off as well, so both the wrapper and the inner view have them off.
        if (getView() != null) {
            getView().setVerticalScrollBarEnabled(false);
            getView().setHorizontalScrollBarEnabled(false);
        }
    }

    @Override
    public Context getBaseContext() {
        return mBaseContext;
    }
}
