/*
 * Bridges WebView page events to a WebViewController. Page starts and history updates also store
 * the URL through setUrl. Errors are filtered down to main-page failures before they are
 * forwarded. URL overrides are decided by the OverrideUrlBean the controller returns. Every
 * resource request goes through HtmlSaveDataUtils, whose response, if any, replaces the network
 * load.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.framework.log.NLog;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.OverrideUrlBean;
import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.utils.HtmlSaveDataUtils;
import com.draterex.dragon.xWebviewUtil.NativeWebView;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;

public class NativeWebViewClient extends WebViewClient {
    public final static String TAG = "NativeWebViewClient";

    public NativeWebView nativeWebView;
    /**
     * Receives every forwarded event; the callbacks dereference it without a check, so it must not
     * be null.
     */
    public WebViewController<NativeWebView> webViewController;

    public NativeWebViewClient(WebViewController<NativeWebView> webViewController, NativeWebView nativeWebView) {
       this.nativeWebView = nativeWebView;
       this.webViewController = webViewController;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        NLog.e(TAG, "doUpdateVisitedHistory:" + url);
        // The controller gets the event before setUrl runs, so within doUpdateVisitedHistory
        // getUrl still returns the previous address.
        webViewController.doUpdateVisitedHistory(nativeWebView, url, isReload);
        webViewController.setUrl(url);
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        String description="";
        int errorCode=0;
        String failing_url="";
        // Below API 23 the three values keep their defaults: empty strings and error code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             errorCode = error.getErrorCode();
             description = (error.getDescription()!=null) ? error.getDescription().toString() : "";
             failing_url = request.getUrl() != null ? request.getUrl().toString() : "";
        }
        //只回调主页面的错误
        if(request.isForMainFrame()){
            NLog.e(TAG,"++++++++onReceivedError:description"+description+" errorCode:"+errorCode + " url:"+failing_url);
            webViewController.onReceivedError(nativeWebView, errorCode,description,failing_url);
        }
        super.onReceivedError(view, request, error);
    }

    /**isSupper 为 true 时交给父类处理，否则拦截*/
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The controller must return a non-null bean; only its isSupper and url fields are read
        // here, not result.
        OverrideUrlBean overrideUrlBean = webViewController.shouldOverrideUrlLoading(nativeWebView, url);
        //是否交给父类处理
        if(overrideUrlBean.isSupper){
            //重写的url
            return super.shouldOverrideUrlLoading(view, overrideUrlBean.url);
        }else {
            // Returning true tells WebView not to load url itself.
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedHttpError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceResponse paramWebResourceResponse) {
        super.onReceivedHttpError(paramWebView, paramWebResourceRequest, paramWebResourceResponse);
        int statusCode = paramWebResourceResponse.getStatusCode();

        String currentUrl = null;
        // Only a WebViewCommon exposes the current page URL; for any other view currentUrl stays
        // null and no HTTP error is reported.
        if (paramWebView instanceof WebViewCommon) {
            currentUrl = ((WebViewCommon) paramWebView).getCurrentUrl();
        }
        // Other statuses, such as 403 or 502, are ignored.
        if (404 == statusCode || 500 == statusCode){
            //子请求也可能出错，所以只在请求地址与当前页面地址一致时回调
            if(currentUrl!=null && currentUrl.equals(paramWebResourceRequest.getUrl().toString())){
                // The HTTP status is passed as the error code with an empty description; for
                // example, a 404 on the page URL itself reports errorCode 404.
                webViewController.onReceivedError(nativeWebView, statusCode,"",paramWebResourceRequest.getUrl().toString());
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older callback forwards every error without a main-frame check, and it notifies the
        // controller before logging.
        webViewController.onReceivedError(nativeWebView, errorCode,description,failingUrl);
        NLog.e(TAG,"++++++++onReceivedError:errorCode"+errorCode+" description"+description+" failingUrl:"+failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        NLog.e(TAG, "++++++++onPageFinished:s" + url);
        webViewController.onPageFinished(nativeWebView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        NLog.e(TAG, "++++++++onPageStarted:" + url);
        webViewController.onPageStarted(nativeWebView, url, favicon);
        // Records the starting URL after notifying the controller, in the same order as
        // doUpdateVisitedHistory.
        webViewController.setUrl(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Both overloads query the helper with the same two false flags; a null result lets
        // WebView fetch the resource itself.
        return (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(url, false, false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // This is always true when WebView calls this overload, since the overload exists only
        // from API 21 on; the super call is a fallback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(request.getUrl().toString(),false, false);
        return super.shouldInterceptRequest(view, request);
    }
}
