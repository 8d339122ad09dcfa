/*
 * Routes navigation and page events for a NativeWebView, and forwards progress, history, title,
 * page-finished and activity-start events to an OnInputSettingListener. shouldOverrideUrlLoading
 * delegates to getActivityOverrideUrlBean. That method URL-decodes the link and then either
 * handles it itself (bridge messages, external intents, in-place or new-WebView loads) or returns
 * an OverrideUrlBean with isSupper true and the decoded url, which hands the link back to the
 * caller. A load error inflates one error view into the WebView's parent. Later errors only show
 * it again, and each page start hides it. JavaScript alert and confirm calls are answered with
 * MaterialDialogs on the top activity.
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
import android.webkit.WebView;

import com.app.framework.log.NLog;
import com.github.lzyzsd.jsbridge.Message;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.webView.OnInputSettingListener;
import com.draterex.dragon.xWebviewUtil.NativeWebView;
import com.draterex.dragon.xWebviewUtil.XBridgeUtil;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wsxc.web.R;

import java.net.URLDecoder;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 输入法 NativeWebView 控制类
 *
 */

public class InputNativeWebViewControllerImpl implements WebViewController<NativeWebView> {
    private static String TAG = InputNativeWebViewControllerImpl.class.getSimpleName();

    /**
     * Used to start every intent. When it is not an Activity, each intent gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity context.
     */
    private final Context mContext;
    /**
     * Page URL set by the host through setUrl. getActivityOverrideUrlBean compares new links
     * against it, and doUpdateVisitedHistory passes it as the previous URL.
     */
    private String currentUrl;
    private OnInputSettingListener mOnInputSettingListener;
    private ViewGroup parentView;
    /**
     * Null until the first reported load error. Once set, it stays attached to parentView, and
     * later errors and page starts only toggle its visibility.
     */
    private View mErrorView;
    private boolean isError;

    public InputNativeWebViewControllerImpl(Context context, OnInputSettingListener onInputSettingListener) {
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
    public void doUpdateVisitedHistory(NativeWebView webView, String url, boolean isReload) {
        // The stored currentUrl and the newly visited url both go to the common service before the
        // listener is told about the new URL.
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
    public OverrideUrlBean shouldOverrideUrlLoading(NativeWebView view, String url) {
        return getActivityOverrideUrlBean(view, url);
    }

    public OverrideUrlBean getActivityOverrideUrlBean(NativeWebView view, String url) {
        OverrideUrlBean mOverrideUrlBean = new OverrideUrlBean();
        try {
            url = URLDecoder.decode(url, "UTF-8");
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
            // The intent can come from either branch above, so the flag is added after both.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);
            mOverrideUrlBean.isSupper = false;
            return mOverrideUrlBean;
        } else {
            NLog.e(TAG, "shouldOverrideUrlLoading:" + url);
            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                mOverrideUrlBean.isSupper = false;
                return mOverrideUrlBean;
            }
            // newUrl is url with the common service's extra parameters. The checks and
            // non-pass-through loads below mostly use newUrl, while both pass-through branches
            // return the plain decoded url.
            String newUrl = getCommonService().addParamForURL(url);
            // The link is passed back when any of these holds: the current page equals newUrl
            // ignoring case, the current page is not an inner URL, the current page is on the
            // listed host, or the link goes to one of the listed oauth hosts. A newUrl containing
            // both "cainiao_auth" and "accessCode" never takes this branch and falls through to
            // the checks below.
            if (((getUrl() != null && getUrl().equalsIgnoreCase(newUrl)) || !getCommonService().isInnerURL(getUrl()) ||
                    getUrl().contains("cainiao.com") ||
                    url.contains("oauth.taobao.com") || url.contains("oauth.m.taobao.com"))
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
                // This matches only when isKeyboardEnv=1 is written as "?isKeyboardEnv=1",
                // directly after the '?'. A URL with "&isKeyboardEnv=1" goes to openNewUrlByNative
                // instead. This in-place load uses url, not newUrl.
                if (url.contains("?isKeyboardEnv=1")) {
                    // The analytics SDK's JSHookAop.loadUrl receives the same view and url just
                    // before the real load.
                    JSHookAop.loadUrl(view, url);
                    view.loadUrl(url);
                } else {
                    openNewUrlByNative(newUrl);
                }
            } else {
                loadUrl(view, newUrl);
            }
            // Every branch that reaches here has already loaded or opened the link itself, so it
            // is not passed back.
            mOverrideUrlBean.isSupper = false;

            return mOverrideUrlBean;
        }
    }

    @Override
    public void onReceivedError(NativeWebView view, int i, String s, String s1) {
        // Errors for image or video URLs (.png, .jpg, /jpg, /png, .mp4) and for local storage
        // paths return early, so one failing resource does not bring up the error view over the
        // page.
        if ((s1.endsWith(".png") || s1.endsWith(".jpg") || s1.endsWith("/jpg") || s1.endsWith("/png")||s1.endsWith(".mp4")))
            return;
        if (s1.contains("storage/emulated/"))
            return;
        showErrorView(view);
    }

    /**
     * Builds the error view lazily: the first call inflates it and adds it to the WebView's
     * parent, and later calls only make it visible.
     */
    private void showErrorView(final WebView webView) {

        // The error view can be added only to a ViewGroup parent. Without one, nothing is shown.
        if (!(webView.getParent() instanceof ViewGroup)) {
            return;
        }
        // Closes any progress dialog, such as one opened by the reload button, before the error
        // view is shown.
        BaseActivity.hideProcessDialog();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }
        parentView = (ViewGroup) webView.getParent();
        mErrorView = View.inflate(webView.getContext(), R.layout.web_net_error, null);
        parentView.addView(mErrorView);
        mErrorView.setVisibility(View.VISIBLE);
        // Reload shows the progress dialog and reloads the WebView. The next page start (through
        // hideErrorView) or the next error closes the dialog again.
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
     * Does nothing before the first error, because there is no error view yet.
     */
    private void hideErrorView() {
        if (mErrorView == null) {
            return;
        }
        BaseActivity.hideProcessDialog();
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(NativeWebView webView, String url) {
        // The bridge script is injected after every finished page. Offline package pages get the
        // offline variant.
        if(!webView.isOfflinePackageUrl){
            XBridgeUtil.webViewLoadLocalJs(webView, "WebViewJavascriptBridge.js");
        } else {
            XBridgeUtil.webViewLoadLocalJs(webView, "OfflineJavascriptBridge.js");
        }
        // Startup messages queued before the bridge script was loaded are dispatched, and the list
        // is then set to null, so a later page finish does not send them again.
        if ( webView.getStartupMessage() != null) {
            for ( Message m :  webView.getStartupMessage()) {
                 webView.dispatchMessage(m);
            }
             webView.setStartupMessage(null);
        }
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onPageFinished();
        }
        NLog.e(TAG, "onPageFinished:s" + url);
    }

    @Override
    public boolean onJsAlert(NativeWebView webView, String url, String message, final JsResult jsResult) {
        // The dialog is attached to the common service's top activity, not to mContext.
        final MaterialDialog jsDialog = new MaterialDialog(Shadow.getService(ICommonService.class).topActivity());
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsResult.confirm();
                jsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        jsDialog.setMessage(message).setPositiveButton("确定", okListener);
        // Any dismissal calls cancel. Pressing OK calls confirm first and then dismisses, so this
        // listener runs after it as well.
        jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                jsResult.cancel();
                jsDialog.dismiss();
            }
        });
        jsDialog.show();
        // Returning true tells the WebView that the alert is handled here and its result comes
        // through jsResult.
        return true;
    }


    @Override
    public boolean onJsConfirm(NativeWebView webView, String url, String message, final JsResult jsResult) {
        // OK confirms and the cancel button cancels. Like the alert, any dismissal also calls
        // cancel.
        final MaterialDialog jsDialog = new MaterialDialog(Shadow.getService(ICommonService.class).topActivity());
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
    public boolean onLongClick(NativeWebView webView, View v) {
        // Returns false for unknown hit types and editable fields, so default long-press handling
        // runs there. Every other hit type is logged and consumed with true.
        boolean ret = false;
        if (webView == null) return false;
        android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) return false;
        int type = result.getType();
        if (type == android.webkit.WebView.HitTestResult.UNKNOWN_TYPE) {
            return ret;
        }
        if (type == android.webkit.WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return ret;
        }

        NLog.e(TAG, "type:" + type + "," + result.getExtra());
        return true;
    }

    @Override
    public void onReceivedTitle(NativeWebView webView, String title) {
        mOnInputSettingListener.onReceivedTitle(title);
    }

    @Override
    public void onPageStarted(NativeWebView webView, String url, Bitmap bitmap) {
        // Each new load hides the error view, so it does not stay over a page that loads after a
        // retry.
        hideErrorView();
    }


    public void loadUrl(NativeWebView mWebView, String url) {
        if (url.contains("?isKeyboardEnv=1")) {
            JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);
        } else {
            getCommonService().openURLByNewWebView(mWebView.getContext(), url);
        }
    }

    private void openNewUrlByNative(String newUrl) {
        getCommonService().openNewUrlByNative(mContext, newUrl);
    }


    /**
     * The listener hears onStartActivity before the intent starts. Every intent in this class is
     * started through here.
     */
    public void startActivity(Intent intent) {
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onStartActivity();
        }
        mContext.startActivity(intent);
    }

    /**
     * Looks the service up through Shadow on every call. Nothing is cached.
     */
    private ICommonService getCommonService() {
        return Shadow.getService(ICommonService.class);
    }

}
