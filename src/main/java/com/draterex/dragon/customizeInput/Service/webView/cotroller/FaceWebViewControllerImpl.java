/*
 * Receives callbacks from a NativeWebView and turns them into app behaviour. It forwards progress,
 * history, title and page-finish events to an optional OnInputSettingListener. It routes
 * custom-scheme URLs to the bridge or to an external viewer, shows an error overlay when a load
 * fails, and answers JavaScript alert and confirm with dialogs. Common app services are fetched
 * through Shadow.getService on each use. The error overlay is inflated once per controller and
 * then only toggled: onReceivedError shows it and onPageStarted hides it.
 */
package com.draterex.dragon.customizeInput.Service.webView.cotroller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

public class FaceWebViewControllerImpl implements WebViewController<NativeWebView> {

    private static final String TAG = InputNativeWebViewControllerImpl.class.getSimpleName();
    /**
     * Set through setUrl; doUpdateVisitedHistory passes it to the common service together with the
     * newly visited URL.
     */
    private String currentUrl;
    private final OnInputSettingListener mOnInputSettingListener;
    private final Context mContext;

    private boolean isError;
    private View mErrorView;
    private ViewGroup parentView;

    public FaceWebViewControllerImpl(Context activity, OnInputSettingListener onInputSettingListener) {
        this.mOnInputSettingListener = onInputSettingListener;
        this.mContext = activity;
    }

    @Override
    public void setUrl(String url) {
        this.currentUrl = url;
    }

    @Override
        public String getUrl() {
        return currentUrl;
    }

    @Override
    public void doUpdateVisitedHistory(NativeWebView view, String url, boolean isReload) {
        getCommonService().saveRegisterToMainFlag(getUrl(), url);
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.doUpdateVisitedHistory(url);
        }
    }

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

    @Override
    public void onReceivedError(NativeWebView view, int errorCode, String description, String failingUrl) {
        // Failures for .png, .jpg, /png, /jpg and .mp4 resources and for local storage paths never
        // show the overlay. For example, a failing a.png returns here, while a failing page URL
        // reaches showErrorView.
        if (failingUrl.endsWith(".png") || failingUrl.endsWith(".jpg") || failingUrl.endsWith("/jpg") || failingUrl.endsWith("/png") || failingUrl.endsWith(".mp4")) {
            return;
        }
        if (failingUrl.contains("storage/emulated/")) {
            return;
        }
        showErrorView(view);

    }

    /**
     * Decodes the URL, keeping it as is if decoding throws, then checks prefixes in order. The
     * three custom prefixes are handled here and return isSupper false. Any other URL returns
     * isSupper true with the decoded url.
     */
    public OverrideUrlBean getActivityOverrideUrlBean(NativeWebView view, String url) {
        OverrideUrlBean bean = new OverrideUrlBean();
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.startsWith("draterex://return/")) {
            view.handlerReturnData(url);
            bean.isSupper = false;
            return bean;
        }
        if (url.startsWith("draterex://")) {
            NLog.e("h5->app:getData==>draterex://", "url:" + url);
            view.flushMessageQueue();
            bean.isSupper = false;
            return bean;
        }
        if (url.startsWith("otherweb")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url.replace("otherweb", "http")));
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            bean.isSupper = false;
            return bean;
        }

        bean.isSupper = true;
        bean.url = url;
        return bean;
    }



    private void showErrorView(final WebView webView) {
        // The overlay is added to the web view's parent, so a view without a ViewGroup parent gets
        // no error display.
        if (!(webView.getParent() instanceof ViewGroup)) {
            return;
        }
        BaseActivity.hideProcessDialog();

        // After the first failure the same overlay is reused and only made visible again.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            return;
        }

        parentView = (ViewGroup) webView.getParent();

        mErrorView = View.inflate(webView.getContext(), R.layout.web_net_error, null);
        parentView.addView(mErrorView);
        mErrorView.setVisibility(View.VISIBLE);
        // Reload shows the progress dialog and reloads this web view; the other button opens the
        // common service's network check screen.
        mErrorView.findViewById(R.id.reload_btn).setOnClickListener((view)->{
                BaseActivity.showProcessDialog();
                webView.reload();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mErrorView.findViewById(R.id.net_check_btn).setOnClickListener((view) -> {
            Shadow.getService(ICommonService.class).startNetCheckActivity(mContext);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void hideErrorView() {
        if (mErrorView == null) {
            return;
        }
        BaseActivity.hideProcessDialog();
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(final NativeWebView view, String url) {
       // Injects the bridge script that matches the page kind. It then delivers messages queued
       // before the page finished and clears the queue, so each one is dispatched once.
       if (!view.isOfflinePackageUrl) {
           XBridgeUtil.webViewLoadLocalJs(view, "WebViewJavascriptBridge.js");
        } else {
            XBridgeUtil.webViewLoadLocalJs(view, "OfflineJavascriptBridge.js");
        }
        if (view.getStartupMessage() != null) {
            for (Message m : view.getStartupMessage()) {
                view.dispatchMessage(m);
            }
            view.setStartupMessage(null);
        }

        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onPageFinished();
        }

        NLog.e(TAG, "onPageFinished:" + "s" + url);

    }

    @Override
    public boolean onJsAlert(NativeWebView view, String url, String message, JsResult result) {
        final JsResult _result = result;
        // The dialog is built on the top activity from the common service, and returning true
        // tells the web view the alert is handled here.
        final MaterialDialog jsDialog = new MaterialDialog(Shadow.getService(ICommonService.class).topActivity());
        jsDialog.setMessage(message)
                .setPositiveButton("确定",new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        _result.confirm();
                        jsDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // Closing the dialog any way other than the button cancels the pending result, so the
        // page's alert call returns.
        jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                _result.cancel();
                jsDialog.dismiss();

            }
        });

        jsDialog.show();

        return true;
    }

    @Override
    public boolean onJsConfirm(NativeWebView view, String url, String message, JsResult result) {
        final JsResult _result = result;
        final MaterialDialog jsDialog = new MaterialDialog(Shadow.getService(ICommonService.class).topActivity());
        jsDialog.setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        _result.confirm();
                        jsDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        _result.cancel();
                        jsDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        // Dismissing by back press or outside touch cancels the confirm, so the page sees false as
        // it would with the cancel button.
        jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                _result.cancel();
                jsDialog.dismiss();
            }
        });

        jsDialog.show();

        return true;
    }

    @Override
    public boolean onLongClick(NativeWebView webview, View v) {
        // Returns true, consuming the long press, only for hit types other than unknown and edit
        // text, such as an image or link. Text fields and blank areas return false.
        if (webview == null) {
            return false;
        }
        WebView.HitTestResult result = webview.getHitTestResult();

        if (result == null) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }
        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return false;
        }
        NLog.e(TAG, "type:" + type + "," + result.getExtra());
        return true;
    }

    @Override
    public void onReceivedTitle(NativeWebView view, String title) {
        mOnInputSettingListener.onReceivedTitle(title);
    }

    /**
     * 在网页开始加载时调用。
     *
     * @param webView  　view
     * @param url  　url
     * @param bitmap  　bitmap
     */
    @Override
    public void onPageStarted(NativeWebView webView, String url, Bitmap bitmap) {
        // A new load hides any overlay left by an earlier failure and closes the progress dialog.
        hideErrorView();
    }

    private ICommonService getCommonService() {
        return Shadow.getService(ICommonService.class);
    }

    public void loadUrl(NativeWebView nativeWebView,String url) {
            // Only URLs containing ?isKeyboardEnv=1 load in this view, through the analytics hook.
            // Any other URL opens in a new web view through the common service.
            if (url.contains("?isKeyboardEnv=1")) {
                JSHookAop.loadUrl(nativeWebView,url);
                nativeWebView.loadUrl(url);
            } else {
                getCommonService().openURLByNewWebView(nativeWebView.getContext(), url);
            }

    }

    private void openNewUrlByNative(String otherUrl) {
        getCommonService().openNewUrlByNative(mContext, otherUrl);
    }


    /**
     * The listener is told first, then the intent starts from the context stored at construction.
     */
    public void startActivity(Intent intent) {
        if (mOnInputSettingListener != null) {
            mOnInputSettingListener.onStartActivity();
        }
        mContext.startActivity(intent);
    }
}
