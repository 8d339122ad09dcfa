/*
 * A web view that wires itself to BridgeCenter so page JavaScript and native code can exchange
 * calls. init must run after construction: it binds the view, installs the JS interface and
 * settings, sets the clients and registers for bus events, and destroy undoes the binding and
 * registration. Page scripts call WGCallNative.call, which parses a BridgeMethod and dispatches it
 * on the main thread, while bus events are routed to callbacks held in BridgeCenter. The view
 * client re-injects the bridge at several load stages, delegates URL overriding and request
 * interception to WgWebService, and runs a white-screen check when a page finishes.
 */
package com.elronor.wgbridge.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgWebService;
import com.elronor.wgbridge.BridgeCenter;
import com.elronor.wgbridge.WgWebViewCommon;
import com.elronor.wgbridge.WhiteScreenChecker;
import com.elronor.wgbridge.api.IWebviewCallback;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.BridgeMethod;
import com.elronor.wgbridge.bean.OverrideUrl;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import wego.wgcommon.AppExecutors;

/**
 * Web主视图
 */

public class WgWebView extends WebView implements WgWebViewCommon {

    private Activity mActivity;
    /**
     * Shared by both request interceptors, which pass its isWhiteScreen flag to the resource
     * handler. onPageFinished hands each finished page to it for checking.
     */
    private WhiteScreenChecker screenChecker = WhiteScreenChecker.create();
    public static final String APP_CACAHE_DIRNAME = "/webcache";
    private IWebviewCallback mWebviewCallback;
    /**
     * This field is static, so it holds the time of the most recent init across all instances.
     */
    public static long startTime;
    public WgWebView(Context context) {
        super(context);
    }

    public WgWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WgWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before loading. Without it, no bridge, settings or clients are installed, and
     * the bus observer never fires.
     */
    public void init(Activity activity, IWebviewCallback webviewCallback) {
        mActivity = activity;
        mWebviewCallback = webviewCallback;
        startTime = System.currentTimeMillis();
        BridgeCenter.getInstance().bindWebView(this);
        setWebView(WgWebView.this);
        setClient();
        /* 注册WgBus*/
        WgBus.registerObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the binding made in init each time the view resumes.
        BridgeCenter.getInstance().bindWebView(this);
    }

    private void setClient() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // about:blank is never reported to WgWebService as the current URL, but the start
                // URL in onPageStarted is reported without this filter.
                if (!url.equals("about:blank")) {
                    Shadow.getService(WgWebService.class).setUrl(url);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Injection is repeated at page start, for every loaded resource and at page
                // finish, so injectBridge runs many times per page.
                BridgeCenter.getInstance().injectBridge(webView);
                Shadow.getService(WgWebService.class).setUrl(s);
                super.onPageStarted(webView, s, bitmap);
                NLog.e("WgWebView", "+++++++++++onPageStarted+++");
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                BridgeCenter.getInstance().injectBridge(webView);
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                BridgeCenter.getInstance().injectBridge(webView);
                super.onPageFinished(webView, s);
                NLog.e("WgWebView", "+++++++++++onPageFinished+++");
                // The cast holds because the view passed to this client is this WgWebView, which
                // implements WgWebViewCommon.
                screenChecker.whiteScreenCheck((WgWebViewCommon) webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WgWebService decides what to do with the URL. If isSupper is set, default
                // handling applies; otherwise returning true tells the engine the URL was handled
                // and must not be loaded.
                OverrideUrl overrideUrl = (OverrideUrl) Shadow.getService(WgWebService.class).shouldOverrideUrlLoading(mActivity, view, url);
                if (overrideUrl.isSupper) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // In this string overload, only the resource handler is consulted; there is no DNS
                // fallback.
                return (WebResourceResponse) Shadow.getService(WgWebService.class).handleWebResourceResponseNew(s, WgWebView.this.screenChecker.isWhiteScreen(), true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = (WebResourceResponse) Shadow.getService(WgWebService.class).handleWebResourceResponseNew(request.getUrl().toString(), WgWebView.this.screenChecker.isWhiteScreen(), true);
                // When the handler returns null, the DNS-based response is tried next. If both
                // return null, the engine loads the request itself.
                if (response == null) {
                    response = (WebResourceResponse) Shadow.getService(WgWebService.class).webViewDnsResponse(request);
                }
                return response;
            }

        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress and title are forwarded only when a callback was passed to init.
                if (mWebviewCallback != null) mWebviewCallback.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (mWebviewCallback != null) mWebviewCallback.setWebviewTitle(s);
            }
        });
    }

    @Override
    public void destroy() {
        // Bridge unbinding and release happen before the engine is destroyed; bus unregistration
        // comes last.
        BridgeCenter.getInstance().unbindWebView(this);
        BridgeCenter.getInstance().release(this);
        super.destroy();
        /* 反注册WgBus*/
        WgBus.unRegisterObserver(this);
    }

    private void setWebView(WebView webView) {
        // Page scripts reach JsBridgeCall through the global name WGCallNative.
        webView.addJavascriptInterface(new JsBridgeCall(), "WGCallNative");
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        // Appends the suffix ' WGWebView' to whatever user agent the engine reports.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " WGWebView");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Caps the app cache at 8 MiB (1024 * 1024 * 8 = 8388608 bytes).
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setDefaultTextEncodingName("gb2312");
        webView.getSettings().setSupportMultipleWindows(false);
        setWebContentsDebuggingEnabled(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(0);
        }
        webSettings.setDatabasePath(WgApp.app.getApp().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        //开启数据库
        webSettings.setDatabaseEnabled(true);
        //开启缓存功能
        webSettings.setAppCacheEnabled(true);
        //设置缓存路径
        webSettings.setAppCachePath(WgApp.app.getApp().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        String dir = WgApp.app.getApp().getDir("geolocation", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir); // 设置地理定位数据库路径
    }

    @Override
    public void loadUrl(String url) {
        // Every loadUrl goes through here, including javascript: URLs, and carries the headers
        // supplied by ICommonService.
        super.loadUrl(url, Shadow.getService(ICommonService.class).getWebViewHeaders());
    }

    @EventObserver(event = "event_data")
    public void receiveMsgNotify(NotifyData eventData) {
        // The callback under the name from getRealNotifyName is tried first and receives
        // onBridgeProgress. If none is registered, the name from getRealNotifyNameOnce is tried
        // and receives onBridgeResult. With neither, the event is dropped.
        String interceptorName = BridgeCenter.getInstance().getRealNotifyName(this, eventData.eventName);
        OnBridgeCallback interceptorMap = BridgeCenter.getInstance().callbackMap.get(interceptorName);
        if (interceptorMap != null) {
            interceptorMap.onBridgeProgress(0, eventData.data, 0);
        } else {
            interceptorName = BridgeCenter.getInstance().getRealNotifyNameOnce(this, eventData.eventName);
            interceptorMap = BridgeCenter.getInstance().callbackMap.get(interceptorName);
            if (interceptorMap != null) {
                interceptorMap.onBridgeResult(0, eventData.data);
            }
        }
    }

    /**
     * This class is static and holds no reference to the view, so it reaches the bridge only
     * through the BridgeCenter singleton.
     */
    private static class JsBridgeCall {
        @JavascriptInterface
        public void call(String data) {
            NLog.e("JsBridgeCall==>", data);
            if (!TextUtils.isEmpty(data) && !"undefined".equals(data)) {
                AppExecutors.mainThread().execute(() -> {
                    BridgeMethod method = BridgeMethod.create(data);
                    BridgeCenter.getInstance().callBridge(method);
                });
            }
        }
    }

    @Override
    public Context getBaseContext() {
        return getContext();
    }

    @Override
    public Bitmap getDrawCache() {
        // Returns a reduced snapshot of the content, or null when the content has no size or
        // capture fails.
        return captureWebView();
    }

    private final static int SCREEN_DIVISOR = 4;

    /**
     * 对webview快照
     */
    private Bitmap captureWebView() {
        try {
            Picture snapShot = capturePicture();
            int width = snapShot.getWidth();
            int height = snapShot.getHeight();
            if (width > 0 && height > 0) {
                // Each dimension is divided by 4 using integer division; for example, 1080x4000
                // becomes a 270x1000 RGB_565 bitmap. A width or height below 4 yields 0, which
                // makes createBitmap throw; the catch turns that into null.
                Bitmap bmp = Bitmap.createBitmap(width / SCREEN_DIVISOR, height / SCREEN_DIVISOR, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmp);
                snapShot.draw(canvas);
                return bmp;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
