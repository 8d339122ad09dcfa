/*
 * Shows a web page in a dialog pinned to the bottom of the window, with a transparent background
 * and a 0.2 dim amount. The constructor either adopts a cached WebViewCommon from
 * WgWeb.getWebView, pointing that view's JS handler at this dialog, or builds a new view and
 * starts loading the URL. A new view shows the dialog from onPageFinished, while a cached view
 * waits for loadUrlAndShow. showDialog displays the window, pushes the dialog onto the
 * JavascriptHandler's dialog stack and hides the progress indicator the constructor turned on.
 * Dismissing detaches and destroys the web view, and onDismiss removes the dialog from the handler
 * stacks and reports onHalfWindowDismiss.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTransitionActivity;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.elronor.wgcommon.OnWebViewListener;

public class HalfWindowWebViewDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Context mContext;
    private WebViewCommon mWebView;
    private JavascriptHandler mJavaScriptHandler;

    private boolean mIsOfflinePackageUrl;
    private boolean mStartActivityNoDismiss;
    private String mCurUrl;
    private final RelativeLayout mRelativeLayout;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True when the web view came from the WgWeb cache. It stops onPageFinished from showing the
     * dialog and makes loadUrlAndShow show the dialog at once instead of loading.
     */
    private boolean isCache;

    public WebViewCommon getWebViewCommon() {
        return mWebView;
    }

    public HalfWindowWebViewDialog(Context context, JavascriptHandler javascriptHandler, String url, boolean isOfflinePackageUrl, boolean mStartActivityNoDismiss) {
        super(context, R.style.WebDialogStyle);
        this.mContext = context;
        this.mIsOfflinePackageUrl = isOfflinePackageUrl;
        this.mStartActivityNoDismiss = mStartActivityNoDismiss;
        mJavaScriptHandler = javascriptHandler;
        // Turned on here and turned off only in showDialog, so the indicator stays up until the
        // dialog is actually shown.
        mJavaScriptHandler.showProgress(true);
        setOnDismissListener(this);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the calls below, which all dereference mWebView.
        setWebView(url);
        mWebView.setBackgroundColor(android.R.color.transparent);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setIsOfflinePackageUrl(isOfflinePackageUrl);

        mRelativeLayout = new RelativeLayout(mContext);
        mRelativeLayout.setGravity(Gravity.BOTTOM);
        // A tap on the layout area around the web view closes the dialog.
        mRelativeLayout.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Scales the screen's dp size by 375/360. For example, a 360 x 640 dp screen gives 375 x
        // about 666.7, which ViewSizeUtil.getCustomDimen then turns into the web view's layout
        // size.
        float width = (float) (375f * (float) mContext.getResources().getConfiguration().screenWidthDp / 360);
        float height = (float) (375f * (float) mContext.getResources().getConfiguration().screenHeightDp / 360);
        RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(ViewSizeUtil.getCustomDimen(width), ViewSizeUtil.getCustomDimen(height));
        mRelativeLayout.addView((View) mWebView, wvParams);

        this.setContentView(mRelativeLayout);
    }

    /**
     * 有缓存的 webview 时直接复用，否则新建并加载 url
     *
     * @param url
     */
    private void setWebView(String url) {
        // A non-null result is reused as it is. Its JS handler gets this dialog's context, this
        // dialog on its stack and the listener below, and no new load is started.
        WebViewCommon webView = WgWeb.getWebView(url, getContext());
        if (webView != null) {
            isCache = true;
            webView.getJsHandler().setContext(getContext());
            webView.getJsHandler().pushDialogStack(this);
            webView.getJsHandler().setOnWebViewListener(getOnWebViewListener());

            mWebView = webView;
        } else {
            // A new view gets its settings, the JS handler and the listener first; then the URL is
            // recorded as its original URL and loaded.
            mWebView = getWebview(getContext());
            intWebSetting(getContext());
            if (mWebView != null) {
                mWebView.setOriUrl(url);
                mWebView.loadUrl(url);
            }
        }
    }

    public void reload() {
        // Only acts on a dialog that is currently showing.
        if (!isShowing()) {
            return;
        }
        if (mWebView != null) {
            dismiss();
            mWebView.reload();
            // Re-shows after 300 ms through a Handler bound to the calling thread's looper.
            new Handler().postDelayed(() -> showDialog(), 300);
        }
    }

    private WebViewCommon getWebview(Context context) {
        return WebViewCommonUtil.getWebview(context);
    }

    private void intWebSetting(Context context) {
        WebViewCommonUtil.intWebSetting(context, null, mWebView, mJavaScriptHandler, getOnWebViewListener());
    }

    private OnWebViewListener getOnWebViewListener() {
        return new OnWebViewListener() {
            @Override
            public void onStartActivity() {
                try {
                    // Closes the dialog when the page opens an activity. It stays open when no URL
                    // was set through loadUrlAndShow, when the URL contains /app_tag_select_sheet,
                    // for offline package pages, or when the caller asked to keep the dialog.
                    if (mCurUrl != null
                            && !mCurUrl.contains("/app_tag_select_sheet")
                            && !mIsOfflinePackageUrl && !mStartActivityNoDismiss) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(boolean isAvailable) {
                // A cached view already holds its page, so only a fresh load shows the dialog from
                // here.
                if (!isCache) {
                    showDialog();
                }
            }
        };
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        try {
            super.show();
            if (mContext instanceof BaseTransitionActivity) {
                // The analytics upload runs only when the context's class is exactly HomeActivity;
                // the getClass comparison excludes subclasses.
                if (mContext.getClass() == HomeActivity.class) {
                    SaStatisticUpload.addToShoppingCart(((BaseTransitionActivity) mContext).getTitle());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once attached, the window background is replaced with a transparent drawable and the dim
        // amount is set to 0.2.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(gradientDrawable);
        }
        dimAmount(0.2f);
    }

    public void dimAmount(float ft) {
        Window window = getWindow();
        if (window != null) {
            // Changes the dimAmount field of the window's current attributes object, for example
            // to 0.2f from onAttachedToWindow.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.dimAmount = ft;
        }
    }

    public void loadUrlAndShow(String url) {
        // A cached view is shown at once and the URL is ignored. Otherwise the URL is stored for
        // onStartActivity, and the dialog appears when the load finishes and onPageFinished calls
        // showDialog.
        if (isCache) {
            showDialog();
            return;
        }
        mCurUrl = url;
        if (mWebView != null) {
            mWebView.setOriUrl(mCurUrl);
            mWebView.loadUrl(mCurUrl);
        }
    }

    public void showDialog() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // If dismiss has already released the view, nothing is shown, but onShow still runs.
        if (mWebView != null) {
            show();
            ((View) mWebView).requestLayout();
            mJavaScriptHandler.pushDialogStack(this);
            mJavaScriptHandler.showProgress(false);
        }
        onShow();
    }

    /**
     * Empty hook called at the end of every showDialog, for subclasses to override.
     */
    public void onShow() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes this dialog from the constructor's handler stack. If the view is still held, the
        // dialog is also removed from the view's own JS handler stack, which is the one a cached
        // view was pushed onto in setWebView.
        mJavaScriptHandler.removeDialogStack(this);
        if (mWebView != null) {
            mWebView.getJsHandler().removeDialogStack(this);
            mRelativeLayout.removeView((View) mWebView);
            mWebView.removeAllViews();
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        mJavaScriptHandler.onHalfWindowDismiss();
    }

    @Override
    public void dismiss() {
        // Closes the window first, then removes the web view from whatever parent holds it,
        // destroys it and clears the field, so later calls see null.
        super.dismiss();
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView((View) mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
