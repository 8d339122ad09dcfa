/*
 * Configures an X5WebView for the input web page: scripting, zoom, storage, caches and geolocation
 * settings, a JS bridge named "native", a WebViewClient, an X5WebChromeClient and a long-press
 * listener. Page lifecycle events, errors and URL overrides are forwarded to the
 * WebViewController. Most error callbacks also upload a page-loading statistic whose time is
 * counted in seconds from startTime, which initWebView sets. One WhiteScreenChecker is shared
 * between onPageFinished, which checks each finished page, and both shouldInterceptRequest
 * overloads, which pass its white-screen flag to the resource handlers. Setup ends by starting an
 * offline H5 resource check once the saved check time is older than H5ResourceManager.LIMIT_TIME.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.OverrideUrlBean;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.HtmlSaveDataUtils;
import com.draterex.dragon.xWebviewUtil.JSHandler;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgWebService;
import com.elronor.wgbridge.WgWebViewCommon;
import com.elronor.wgbridge.WhiteScreenChecker;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.WgApp;

public class X5WebViewSetting implements BaseWebViewSetting<X5WebView> {

    private static String TAG = X5WebViewSetting.class.getSimpleName();

    /**
     * Set when initWebView starts, so every reported load time is measured from setup, not from
     * the start of the page. For example, an error 7500 ms after setup reports 7, because the
     * division is integer division.
     */
    private long startTime;
    /**
     * One checker per setting object, shared by the client callbacks created in initWebView.
     */
    private WhiteScreenChecker  screenChecker=  WhiteScreenChecker.create();
    @Override
    public void initWebView(Context context, X5WebView x5WebView, WebViewController<X5WebView> webViewController,
                            IJsHandler commonJsHandler) {
        startTime = System.currentTimeMillis();
        x5WebView.setFocusable(true);
        x5WebView.setFocusableInTouchMode(true);
        x5WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings setting = x5WebView.getSettings();

        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // getDir with mode 0 (private) returns the app-private directory and creates it if it is
        // absent.
        setting.setDatabasePath(WgApp.app.getApp().getDir("databases", 0).getPath());
        setting.setSupportMultipleWindows(false);
        setting.setLoadWithOverviewMode(true);
        setting.setGeolocationEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 * 1024 * 8 = 8,388,608 bytes, which is 8 MiB.
        setting.setAppCacheMaxSize(1024* 1024 *8);
        setting.setAllowFileAccess(true);
        setting.setAllowContentAccess(true);
        // Pages loaded from file: URLs can still open files through setAllowFileAccess, but their
        // scripts cannot read other files or cross-origin content.
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setAppCacheEnabled(true);
        // APP_CACAHE_DIRNAME starts with a slash, so the path becomes the files directory followed
        // by "/webcache".
        setting.setAppCachePath(WgApp.app.getApp().getFilesDir().getAbsolutePath() +APP_CACAHE_DIRNAME);//设置 Application Caches 缓存目录
        setting.setGeolocationDatabasePath(WgApp.app.getApp().getDir("geolocation", 0).getPath());
        x5WebView.getSettings().setDefaultTextEncodingName("gb2312");
        x5WebView.getSettings().setSupportMultipleWindows(false);
        // Mode 0 matches MIXED_CONTENT_ALWAYS_ALLOW, so HTTPS pages may load HTTP subresources.
        setting.setMixedContentMode(0);
        X5WebView.setWebContentsDebuggingEnabled(false);
        // Scripts in the page reach commonJsHandler through the global object "native".
        x5WebView.addJavascriptInterface(commonJsHandler, "native");
        Shadow.getService(ICommonService.class).showUpX5WebView(x5WebView);
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                NLog.e(TAG, "doUpdateVisitedHistory:" + s );
                // The controller sees every history update, but the URL is stored only when it is
                // not about:blank, so a blank placeholder never replaces the last real page URL.
                webViewController.doUpdateVisitedHistory(x5WebView, s,b);
                //保存加载过的url
                if(!s.equals("about:blank"))
                    webViewController.setUrl(s);
                super.doUpdateVisitedHistory(webView, s, b);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                handler.useHttpAuthUsernamePassword();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every certificate error cancels the load, so pages with invalid certificates are
                // not shown.
                sslErrorHandler.cancel();
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                // The current URL is known only when the view is a WebViewCommon; otherwise it
                // stays null, and neither the error report nor the statistic below is sent.
                String currentUrl = null;
                if(view instanceof WebViewCommon){
                    currentUrl = ((WebViewCommon) view).getCurrentUrl();
                }
                // Only 404 and 500 responses count as page errors, and only when the failing
                // request is the page itself. A 404 on an image with a different URL is ignored
                // here.
                if(404 == statusCode || 500 == statusCode){
                   if(currentUrl!=null && currentUrl.equals(request.getUrl().toString())){
                       webViewController.onReceivedError(x5WebView, statusCode,"",request.getUrl().toString());
                   }
                }
                //添加页面加载上报
                if(currentUrl !=null && currentUrl.equals(request.getUrl().toString())){
                    long totalTime = (System.currentTimeMillis() - startTime)/1000;
                    // The numeric status is sent as a string, with the server's reason phrase as
                    // the description.
                    SaStatisticUpload.pageLoading(x5WebView.getTitle(),currentUrl, totalTime, String.format("%s",statusCode ),errorResponse.getReasonPhrase());
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
                super.onReceivedError(view, request, error);
                int errorCode = error.getErrorCode() ;
                // A null description or URL becomes "", so the controller and the statistic never
                // get null strings.
                String description = error.getDescription()!=null? error.getDescription().toString() : "";
                String failUrl = request.getUrl()!=null? request.getUrl().toString() : "";
                // Only main-frame failures reach the controller, but the statistic below is
                // recorded for every failed request, including subresources.
                if(request.isForMainFrame()){
                    NLog.e(TAG, "++++++++onReceivedError:description" +description + " errorCode:" + errorCode +" url:"+failUrl);
                    webViewController.onReceivedError(x5WebView, errorCode,description,failUrl);
                }
                long totalTime = (System.currentTimeMillis() - startTime)/1000;
                SaStatisticUpload.pageLoading(x5WebView.getTitle(),failUrl, totalTime, String.format("%s",errorCode ),description);
            }




            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                // The controller decides. When isSupper is set, the superclass handles the
                // possibly rewritten URL. Otherwise the method returns true, and the web view does
                // not load the URL itself.
                OverrideUrlBean overrideUrlBean = webViewController.shouldOverrideUrlLoading(x5WebView,s);
                if(overrideUrlBean.isSupper){
                    return super.shouldOverrideUrlLoading(webView, overrideUrlBean.url);
                }
                return true;

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Older error callback: s is the description and s1 the failing URL. It is
                // forwarded with no main-frame check.
                webViewController.onReceivedError(x5WebView, i,s,s1);
                NLog.e(TAG, "++++++++onReceivedError:s" + s + " s1" + s1);
                long totalTime = (System.currentTimeMillis() - startTime)/1000;
                SaStatisticUpload.pageLoading(x5WebView.getTitle(), s1, totalTime, String.format("%s",i), s);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                NLog.e(TAG,"++++++++onPageFinished:" + (System.currentTimeMillis() - startTime) + "  " + url);
                webViewController.onPageFinished(x5WebView, url);
                // The cast requires the view to be a WgWebViewCommon. The white-screen check runs
                // after the controller is told the page finished.
                screenChecker.whiteScreenCheck((WgWebViewCommon) webView,url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                NLog.e(TAG, "++++++++onPageStarted");
                // The URL is stored before onPageStarted is forwarded, so the controller can
                // already read it.
                webViewController.setUrl(url);
                webViewController.onPageStarted((X5WebView)webView, url, bitmap);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,
                                                              String url)
            {
                // String overload: uses the static HtmlSaveDataUtils handler, while the request
                // overload below uses the WgWebService handler with the same white-screen flag and
                // true argument.
                return (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(url,screenChecker.isWhiteScreen(),true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
                WebResourceResponse response = (WebResourceResponse) Shadow.getService(WgWebService.class).handleWebResourceResponseNew(request.getUrl().toString(),screenChecker.isWhiteScreen(),true);
                // If the resource handler gives nothing, the DNS-based response is tried. If that
                // is also null, the web view fetches the URL normally.
                if(response == null){
                    response = (WebResourceResponse) Shadow.getService(WgWebService.class).webViewDnsResponse(request);
                }
                return response;
            }

        });

        // The same context is passed on, so full-screen custom views work only when it is an
        // Activity.
        x5WebView.setWebChromeClient(new X5WebChromeClient(context, x5WebView,webViewController));
        // Returning false leaves the long press to the web view's default handling, and returning
        // true consumes it. Unknown hits and edit fields fall through, images are handled below,
        // and every other hit type is consumed with no action.
        x5WebView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(x5WebView == null) { return false; }
                X5WebView.HitTestResult hitTestResult = x5WebView.getHitTestResult();
                if(hitTestResult == null){
                    return false;
                }
                int type = hitTestResult.getType();
                if(type == hitTestResult.UNKNOWN_TYPE){
                    return false;
                }
                if(type == WebView.HitTestResult.EDIT_TEXT_TYPE){
                    return false;
                }

                NLog.e(TAG, "type:" + type + ","+ hitTestResult.getExtra());
                if(type ==  WebView.HitTestResult.IMAGE_TYPE){
                    String extra = hitTestResult.getExtra();
                    NLog.e("SRC_IMAGE_ANCHOR_TYPE", extra);
                    // Images whose source contains base64 PNG data, "widget-myalbum" or "_icon"
                    // keep default handling. For example, ".../logo_icon.png" returns false, and
                    // any other image opens the long-press image menu with its URL.
                    if(!TextUtils.isEmpty(extra) && extra.contains("image/png;base64")) {
                        return false;
                    } else if(!TextUtils.isEmpty(extra) && extra.contains("widget-myalbum")) {
                        return false;
                    } else if(!TextUtils.isEmpty(extra) && extra.contains("_icon")) {
                        return false;
                    } else {
                        Shadow.getService(ICommonService.class).handleLongPressImageMenu(hitTestResult.getExtra());
                    }
                    return true;
                }
                return true;

            }
        });

        // The default handler and the "callFromTDWeb" handler are two separate JSHandler
        // instances.
        x5WebView.setDefaultHandler(new JSHandler());
        x5WebView.registerHandler("callFromTDWeb", new JSHandler());
        // A missing save time reads as 0, so the difference is the whole current epoch time and
        // the offline check runs unless LIMIT_TIME is larger.
        long savet = PrefsUtils.loadPrefLong(WgApp.app.getApp(),
                "h5_offline_save_time", 0L);
        if (System.currentTimeMillis() - savet >   H5ResourceManager.LIMIT_TIME) {
            H5ResourceManager.getInstance().checkH5OfflineNew();;
        }
    }

    public static final String APP_CACAHE_DIRNAME = "/webcache";


    /**
     * Finishes the stacked activities first, then starts InputWebviewActivity with the URL and
     * href=true. The class is looked up by name, and a lookup failure is only printed.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void openURLByNewWebview(Context context,String url){
        NLog.e(TAG,"openURLByNewWebview:" +url);

        BaseActivity.finishActivityStack();
        Intent intent = new Intent();
        // url
        intent.putExtra("url", url);
        intent.putExtra("href", true);
        Class<?> finalActivity=null;
        try {
            finalActivity = Class.forName("com.draterex.dragon.customizeInput.Service.webView.InputWebviewActivity");
            intent.setClass(context,finalActivity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private WebResourceResponse getWebCacheData(String url){
        if(url.startsWith("http") && !url.endsWith(".css")
                    && !url.endsWith(".js") && url.contains("slipType=")){
        }
        return null;
    }
}
