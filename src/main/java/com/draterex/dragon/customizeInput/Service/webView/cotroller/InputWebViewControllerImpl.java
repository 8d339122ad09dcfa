/*
 * Routes navigation and page events for an X5WebView, and forwards progress, history, title,
 * page-finished and activity-start events to an OnInputSettingListener. getActivityOverrideUrlBean
 * URL-decodes each link. It handles bridge messages, external schemes and the tel: scheme with
 * intents, rewrites a few URLs, and then either passes the link back to the caller (isSupper true
 * with url set) or loads or opens it itself. Load errors are reported to WgWebService and show one
 * lazily inflated error view in the WebView's parent, which each page start hides. Offline package
 * pages get the offline bridge script both at page start and at page finish.
 */
package com.draterex.dragon.customizeInput.Service.webView.cotroller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.framework.log.NLog;
import com.github.lzyzsd.jsbridge.Message;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.webView.OnInputSettingListener;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.draterex.dragon.xWebviewUtil.XBridgeUtil;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgWebService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wsxc.web.R;

import java.net.URLDecoder;

import me.drakeet.materialdialog.MaterialDialog;

public class InputWebViewControllerImpl implements WebViewController<X5WebView> {
    private static String TAG = InputWebViewControllerImpl.class.getSimpleName();

    /**
     * Used to start every intent. Most branches add FLAG_ACTIVITY_NEW_TASK when it is not an
     * Activity, which Android requires when starting from a non-Activity context.
     */
    private final Context mContext;
    /**
     * Page URL stored by setUrl. The pass-back checks compare new links against it, and
     * doUpdateVisitedHistory sends it as the previous URL.
     */
    private String currentUrl;
    private OnInputSettingListener mOnInputSettingListener;
    private ViewGroup parentView;
    /**
     * Null until the first shown error, and then reused. A non-null value means the view is
     * already in parentView.
     */
    private View mErrorView;

    public InputWebViewControllerImpl(Context context, OnInputSettingListener onInputSettingListener) {
        this.mOnInputSettingListener = onInputSettingListener;
        mContext = context;
    }

    @Override
    public void setUrl(String url) {
        currentUrl = url;
    }

    @Override
    public String getUrl() {
        return currentUrl;
    }

    //    重写了url变化钩子
    @Override
    public void doUpdateVisitedHistory(X5WebView webView, String url, boolean isReload) {
        // The previous URL (currentUrl) and the new one go to the common service, and the listener
        // is then told about the new URL.
        getCommonService().saveRegisterToMainFlag(getUrl(), url);
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.doUpdateVisitedHistory(url);
        }
    }

    //     web进度变化
    @Override
    public void onProgress(int newProgress) {
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onProgress(newProgress);
        }
    }

    @Override
    public OverrideUrlBean shouldOverrideUrlLoading(X5WebView view, String url) {
        return getActivityOverrideUrlBean(view, url);
    }

    public OverrideUrlBean getActivityOverrideUrlBean(X5WebView view, String url) {
        OverrideUrlBean mOverrideUrlBean = new OverrideUrlBean();
        try {
            url = URLDecoder.decode(url, "UTF-8");
            NLog.e("h5->app:getData==>", "url:" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.startsWith("draterex://return/")) {
            view.handlerReturnData(url);
            mOverrideUrlBean.isSupper = false;
            return mOverrideUrlBean;
        } else if (url.startsWith("draterex://")) {
            NLog.e("h5->app:getData==>draterex://", "url:" + url);
            view.flushMessageQueue();
            mOverrideUrlBean.isSupper = false;
            return mOverrideUrlBean;
        } else if (url.startsWith("otherweb")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            url = url.replace("otherweb", "http");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            mOverrideUrlBean.isSupper = false;
            return mOverrideUrlBean;
        } else if (url.contains(getCommonService().getDrateRexHead())) {
            Intent intent = new Intent();
            if (getCommonService().isInstallDraterex()) {
                ComponentName componetName = new ComponentName(
                        //这个是另外一个应用程序的包名
                        "com.draterex.monkey",
                        //这个参数是要启动的Activity,这需要写的全
                        "com.draterex.monkey.activity.WebviewActivity");
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("url", url);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(componetName);
            } else {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                String webUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.draterex.monkey";
                Uri content_url = Uri.parse(webUrl);
                intent.setData(content_url);
            }
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            mOverrideUrlBean.isSupper = false;
            return mOverrideUrlBean;
        } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            startActivity(intent);
            mOverrideUrlBean.isSupper = false;
            return mOverrideUrlBean;
        } else {
            // One exact agreement URL is swapped for a fixed content URL before the other checks
            // run.
            if (url.equals("https://e.189.cn/sdk/agreement/detail.do")) {
                url = "https://e.189.cn/sdk/agreement/content.do?type=main&hidetop=true";
            } else if (url.startsWith("file:///") && !url.startsWith("file:///android_asset/login")) {
                url = url.replace("file:///", UrlConfig.getHost());
            }
            NLog.e(TAG, "shouldOverrideUrlLoading:" + url);
            if (url.startsWith("tel:")) {
                // Opens the dialer with the number filled in. It does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                mOverrideUrlBean.isSupper = false;
                return mOverrideUrlBean;
            }
            // newUrl adds the common service's parameters to url. Comparisons and most
            // non-pass-through loads use newUrl, while the pass-through branches return url.
            String newUrl = getCommonService().addParamForURL(url);
            // The link is passed back if the current page equals newUrl ignoring case, if the
            // current page is not inner, if the current page is on the listed host, or if the link
            // hits one of the listed oauth hosts or goods/quick_creation. A newUrl holding both
            // "cainiao_auth" and "accessCode" is always excluded from this branch.
            if (((getUrl() != null && getUrl().equalsIgnoreCase(newUrl)) || !getCommonService().isInnerURL(getUrl()) ||
                    getUrl().contains("cainiao.com") ||
                    url.contains("oauth.taobao.com") || url.contains("oauth.m.taobao.com") ||
                    url.contains("goods/quick_creation"))
                    && !(newUrl.contains("cainiao_auth") && newUrl.contains("accessCode"))) {
                mOverrideUrlBean.url = url;
                mOverrideUrlBean.isSupper = true;
                return mOverrideUrlBean;
            } else if (getCommonService().isInnerURL(url) && url.contains("userId") && url.contains("zsEnv")
                    && !url.contains("kuaidizs_auth")) {
                mOverrideUrlBean.url = url;
                mOverrideUrlBean.isSupper = true;
                return mOverrideUrlBean;
            } else if (!TextUtils.isEmpty(newUrl) && newUrl.contains("shop_detail")) {
                // This needs the literal "?isKeyboardEnv=1", with the parameter first in the
                // query. Otherwise the page opens through openNewUrlByNative. This in-place load
                // uses url, not newUrl.
                if (url.contains("?isKeyboardEnv=1")) {
                    // The analytics SDK's JSHookAop.loadUrl receives the view and url immediately
                    // before the real load.
                    JSHookAop.loadUrl(view, url);
                    view.loadUrl(url);
                } else {
                    openNewUrlByNative(newUrl);
                }
            } else {
                loadUrl(view, newUrl);
            }
            // Every branch that reaches here handled the link itself, so isSupper is false.
            mOverrideUrlBean.isSupper = false;

            return mOverrideUrlBean;
        }
    }

    @Override
    public void onReceivedError(X5WebView view, int i, String s, String s1) {
        // Failed image or video URLs and local storage paths are ignored, so a broken resource
        // neither covers the page nor gets reported.
        if ((s1.endsWith(".png") || s1.endsWith(".jpg") || s1.endsWith("/jpg") || s1.endsWith("/png")||s1.endsWith(".mp4")))
            return;
        if (s1.contains("storage/emulated/"))
            return;
        showErrorView(view);
        // The error code, description and failing URL are also passed to WgWebService after the
        // error view is shown.
        Shadow.getService(WgWebService.class).onReceivedError(i, s, s1);
    }

    /**
     * Inflates the error layout only on the first call and adds it to the WebView's parent. Later
     * calls only make it visible again.
     */
    private void showErrorView(final X5WebView webView) {

        // Without a ViewGroup parent there is nowhere to add the view, so nothing is shown.
        if (!(webView.getParent() instanceof ViewGroup)) {
            return;
        }
        // Closes the progress dialog, for example one opened by the reload button, before the
        // error view is shown.
        BaseActivity.hideProcessDialog();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        parentView = (ViewGroup) webView.getParent();
        mErrorView = View.inflate(webView.getContext(), R.layout.web_net_error, null);
        parentView.addView(mErrorView);
        mErrorView.setVisibility(View.VISIBLE);
        // Reload opens the progress dialog and reloads. hideErrorView on the next page start, or
        // the next error, closes the dialog.
        mErrorView.findViewById(R.id.reload_btn).setOnClickListener(v -> {
            BaseActivity.showProcessDialog();
            webView.reload();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mErrorView.findViewById(R.id.net_check_btn).setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).startNetCheckActivity(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    /**
     * Does nothing if no error has been shown yet.
     */
    private void hideErrorView() {
        if (mErrorView == null) {
            return;
        }
        BaseActivity.hideProcessDialog();
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(X5WebView webView, String url) {
        // Injects the bridge script after every finished page, using the offline variant for
        // offline package pages.
        if(!webView.isOfflinePackageUrl){
            XBridgeUtil.webViewLoadLocalJs(webView, "WebViewJavascriptBridge.js");
        } else {
            XBridgeUtil.webViewLoadLocalJs(webView, "OfflineJavascriptBridge.js");
        }
        // Messages queued before the bridge existed are dispatched once, and the list is then
        // cleared to null so they are not sent again.
        if ( webView.getStartupMessage() != null) {
            for ( Message m :  webView.getStartupMessage()) {
                 webView.dispatchMessage(m);
            }
             webView.setStartupMessage(null);
        }
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onPageFinished();
        }
    }

    @Override
    public boolean onJsAlert(X5WebView webView, String url, String message, final JsResult jsResult) {
        // The dialog uses the common service's top activity as its context.
        final MaterialDialog jsDialog = new MaterialDialog(getCommonService().topActivity());
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsResult.confirm();
                jsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        jsDialog.setMessage(message).setPositiveButton("确定", okListener);
        // Every dismissal calls cancel. After OK, confirm has already been called before dismiss
        // triggers this listener.
        jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                jsResult.cancel();
                jsDialog.dismiss();
            }
        });
        jsDialog.show();
        // true means the alert is shown here and answered through jsResult.
        return true;
    }


    @Override
    public boolean onJsConfirm(X5WebView webView, String url, String message, final JsResult jsResult) {
        // OK confirms and the negative button cancels. Any dismissal, including after either
        // button, also calls cancel.
        final MaterialDialog jsDialog = new MaterialDialog(getCommonService().topActivity());
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsResult.confirm();
                jsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsResult.cancel();
                jsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        jsDialog.setMessage(message).setPositiveButton("确定", okListener)
                .setNegativeButton("取消", cancelListener);
        jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                jsResult.cancel();
                jsDialog.dismiss();
            }
        });
        jsDialog.show();
        return true;
    }

    // 处理长按事件
    @Override
    public boolean onLongClick(X5WebView webView, View v) {
        // Unknown hits and editable fields return false so the default long-press behaviour runs.
        // All other hit types are logged and consumed.
        boolean ret = false;
        if (webView == null) return false;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) return false;
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return ret;
        }
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return ret;
        }

        NLog.e(TAG, "type:" + type + "," + result.getExtra());
        return true;
    }

    @Override
    public void onReceivedTitle(X5WebView webView, String title) {
        mOnInputSettingListener.onReceivedTitle(title);
    }

    @Override
    public void onPageStarted(X5WebView webView, String url, Bitmap bitmap) {
        // Offline package pages get the offline bridge script already at page start, as well as
        // again in onPageFinished.
        if(webView.isOfflinePackageUrl){
            XBridgeUtil.webViewLoadLocalJs(webView, "OfflineJavascriptBridge.js");
        }
        hideErrorView();
    }

    /**
     * Keyboard-env URLs load in this view. Others open in a new WebView, and then the listener
     * hears onStartActivity, just as startActivity does for intents.
     */
    public void loadUrl(X5WebView mWebView, String url) {
        if (url.contains("?isKeyboardEnv=1")) {
            JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);
        } else {
            getCommonService().openURLByNewWebView(mWebView.getContext(), url);
            if (mOnInputSettingListener != null) {
                mOnInputSettingListener.onStartActivity();
            }
        }
    }

    private void openNewUrlByNative(String newUrl) {
        getCommonService().openNewUrlByNative(mContext, newUrl);
    }


    /**
     * Notifies the listener first and then starts the intent from mContext.
     */
    public void startActivity(Intent intent) {
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onStartActivity();
        }
        mContext.startActivity(intent);
    }

    /**
     * Fetches the service from Shadow on every call. Nothing is cached.
     */
    private ICommonService getCommonService() {
        return Shadow.getService(ICommonService.class);
    }

}
