/*
 * Shows a web page in a dialog pinned to the bottom of the window. Each dialog creates a fresh web
 * view whose listener shows the dialog whenever a page finishes loading. Callers load a page with
 * loadUrlAndShow; showDialog then sizes the window and, 200 ms later on the main looper, shows it,
 * pushes it onto the JavascriptHandler's dialog stack and hides the progress indicator shown since
 * construction. Unless mForbidStatusBarMaskIssue is set, a full-size tinted view under the web
 * view fades in on show and out on dismiss. With the flag set there is no tint view, and the
 * window and web view are sized to clear the status and navigation bars instead. Several methods
 * push JSON messages into the page through the functionInJs bridge handler.
 */
package com.draterex.dragon.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.app.framework.log.NLog;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTransitionActivity;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.elronor.wgcommon.OnWebViewListener;
import com.wg.live.view.model.bean.LivePushGameToJSEntity;

public class HalfWindowWebViewDialog2 extends Dialog implements DialogInterface.OnDismissListener {
    private Context mContext;
    private WebViewCommon mWebView;
    private JavascriptHandler mJavaScriptHandler;

    private boolean mIsOfflinePackageUrl;
    private boolean mStartActivityNoDismiss;
    private boolean mForbidStatusBarMaskIssue;//禁止系统状态栏遮罩透明问题
    private String mCurUrl;
    private final RelativeLayout mRelativeLayout;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Exists only when mForbidStatusBarMaskIssue is false. The two animation methods change its
     * alpha, and show and onDismiss check the flag before calling them.
     */
    private View bgView;

    public void h5Callback(Object params) {
        if (params != null && mWebView != null) {
            // The payload is serialised to JSON and wrapped in a JSObject with code 35, and the
            // wrapper is serialised again, so the page receives JSON nested inside a JSON string;
            // no reply callback is passed.
            JSObject jsObject = new JSObject(35, GsonFactory.getSingletonGson().toJson(params));
            String dataStr = GsonFactory.getSingletonGson().toJson(jsObject);
            mWebView.callHandler("functionInJs", dataStr, null);
        }
    }

    public WebViewCommon getWebViewCommon() {
        return mWebView;
    }

    public HalfWindowWebViewDialog2(Context context, JavascriptHandler javascriptHandler, boolean isOfflinePackageUrl, boolean startActivityNoDismiss, boolean forbidStatusBarMaskIssue) {
        super(context, R.style.WebDialogStyle);
        this.mContext = context;
        this.mIsOfflinePackageUrl = isOfflinePackageUrl;
        this.mStartActivityNoDismiss = startActivityNoDismiss;
        this.mForbidStatusBarMaskIssue = forbidStatusBarMaskIssue;
        this.mJavaScriptHandler = javascriptHandler;
        mJavaScriptHandler.showProgress(true);
        this.setOnDismissListener(this);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("WgNativeModule toastHalfWindowDlg : " + Thread.currentThread().getName() + Thread.currentThread().getId());
        // No cached view is looked up here, so every dialog gets its own new web view.
        mWebView = getWebview(mContext);
        intWebSetting(mContext);
        // The colour 0x00ffffff has zero alpha, so the web view background is fully transparent.
        mWebView.setBackgroundColor(0x00ffffff);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setIsOfflinePackageUrl(isOfflinePackageUrl);
        mRelativeLayout = new RelativeLayout(context);
        mRelativeLayout.setGravity(Gravity.BOTTOM);
        // A tap on the layout area around the web view dismisses the dialog.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The same params object serves both children. With the flag off, the tint layer and the
        // web view fill the layout identically; with the flag on, only the web view is added,
        // raised by the bottom margin.
        RelativeLayout.LayoutParams wvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!forbidStatusBarMaskIssue) {
            bgView = new View(getContext());
            bgView.setBackgroundColor(getContext().getResources().getColor(R.color._991E2028));
            bgView.setAlpha(0);
            mRelativeLayout.addView(bgView, wvParams);
        } else {
            // Takes the navigation bar height measured from the current top activity, not from
            // this dialog's context.
            wvParams.bottomMargin = CommonUtils.getNavigationBarHeight(BaseActivity.topActivity());//底部留出导航栏高度
        }
        mRelativeLayout.addView((View) mWebView, wvParams);

        this.setContentView(mRelativeLayout);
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
                    // is set, when the URL contains /app_tag_select_sheet, for offline package
                    // pages, or when the caller asked to keep the dialog.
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
                // Every onPageFinished call leads to showDialog, so loadUrlAndShow never shows the
                // dialog directly.
                showDialog();
            }
        };
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        // Refuses to show over an activity that is finishing or destroyed.
        if (mContext instanceof Activity) {
            Activity mActivity = (Activity) mContext;
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }
        }
        try {
            super.show();
            // Fades the tint layer from 0 to 1 alpha; with the flag set there is no tint layer to
            // animate.
            if (!mForbidStatusBarMaskIssue) {//遇到此问题的设备跳过透明组件动画
                startEnterAnimation();
            }
            if (mContext instanceof BaseTransitionActivity) {
                if (mContext.getClass() == HomeActivity.class) {
                    SaStatisticUpload.addToShoppingCart(((BaseTransitionActivity) mContext).getTitle());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(Object value) {
        // Runs javaUploadImgCB in the page with the value's string form between single quotes; for
        // example, a value of abc runs javaUploadImgCB('abc').
        mWebView.loadUrl("javascript:javaUploadImgCB('" + value + "')");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Only the background is set on attach; unlike HalfWindowWebViewDialog, no dim amount is
        // applied here.
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.trans));

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(gradientDrawable);
        }
    }

    public void dimAmount(float ft) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.dimAmount = ft;
        }
    }

    public void loadUrlAndShow(String url) {
        // The URL is kept for onStartActivity. The dialog appears only after this load finishes
        // and onPageFinished calls showDialog.
        this.mCurUrl = url;
        if (mWebView != null) {
            mWebView.setOriUrl(this.mCurUrl);
        }
        mWebView.loadUrl(this.mCurUrl);
    }

    public void showDialog() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With the flag set, the height is the screen height minus the status bar height; for
        // example, a 2400 px screen with an 80 px status bar gives a 2320 px window.
        if (!mForbidStatusBarMaskIssue) {
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            //屏幕高度减去系统状态栏高度
            attributes.height = CommonUtils.getScreenHeight(mContext) - CommonUtils.getStatusBarHeight(mContext);
        }
        // The show waits 200 ms on the shared main-looper handler. If dismiss clears mWebView in
        // the meantime, nothing is shown. onShow runs right away, before the delayed show.
        mHandler.postDelayed(() -> {
            if (mWebView != null) {
                show();
                ((View) mWebView).requestLayout();
                mJavaScriptHandler.pushDialogStack(this);
                mJavaScriptHandler.showProgress(false);
            }
        }, 200);
        onShow();

    }

    public void startEnterAnimation() {
        try {
            // Tint alpha goes from 0 to 1 over 300 ms; if starting the animator throws, the tint
            // is set fully opaque instead.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1f).setDuration(300);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                bgView.setAlpha(value);
            });
            animator.start();
        } catch (Exception e) {
            bgView.setAlpha(1f);
        }
    }

    public void startOutAnimation() {
        try {
            // Tint alpha goes from 1 to 0 over 150 ms; if starting the animator throws, the tint
            // is cleared at once.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0).setDuration(150);
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                bgView.setAlpha(value);
            });
            animator.start();
        } catch (Exception e) {
            bgView.setAlpha(0f);
        }
    }

    /**
     * Empty hook called at the end of every showDialog, for subclasses to override.
     */
    public void onShow() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fades the tint out and removes the dialog from the handler's stack. The web view is
        // detached, hidden and dropped from the field; onHalfWindowDismiss is reported last.
        if (!mForbidStatusBarMaskIssue) {
            startOutAnimation();
        }
        mJavaScriptHandler.removeDialogStack(this);
        if (mWebView != null) {
            mRelativeLayout.removeView((View) mWebView);
            mWebView.removeAllViews();
            mWebView.setVisibility(View.GONE);
            mWebView = null;
        }
        mJavaScriptHandler.onHalfWindowDismiss();
    }

    @Override
    public void dismiss() {
        // After the window closes, the web view is detached from the layout, hidden and dropped,
        // and the handler receives onHalfWindowDismiss.
        super.dismiss();
        if (mWebView != null) {
            mRelativeLayout.removeView((View) mWebView);
            mWebView.setVisibility(View.GONE);
            mWebView = null;
        }
        mJavaScriptHandler.onHalfWindowDismiss();
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 仅转发弹窗消息，无其他逻辑
     */
    public void refresh() {
        if (mWebView != null) {
            // Sends a JSObject with code 7 and empty data through the bridge; the page's reply is
            // only written to the log.
            JSObject jsObject = new JSObject(7, "");
            String dataStr = GsonFactory.getSingletonGson().toJson(jsObject);

            mWebView.callHandler("functionInJs", dataStr, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e("", data);
                }
            });
        }
    }

    public void updateLiveGameState(LivePushGameToJSEntity livePushGameToJSEntity) {
        // Does nothing without a view or an entity. Otherwise the entity is serialised under code
        // 38, sent through the bridge, and the reply is logged.
        if (mWebView == null) {
            return;
        }
        if (livePushGameToJSEntity == null) {
            return;
        }
        JSObject jsObject = new JSObject(38, GsonFactory.getSingletonGson().toJson(livePushGameToJSEntity));
        String dataStr = GsonFactory.getSingletonGson().toJson(jsObject);
        mWebView.callHandler("functionInJs", dataStr, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e("", data);
            }
        });
    }
}
