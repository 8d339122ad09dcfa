/*
 * Shows a web page inside the title-bar base activity, with a customer-service button below it.
 * Callers start it through intentMe, which passes a URL and an optional error code as extras.
 * onContentCreate runs initView before initData, so the container and progress bar are found
 * before the web view is attached to them. The web view either comes ready from WgWeb or is built
 * and loaded here. Back navigation walks the web history before the screen finishes, and each
 * lifecycle override wraps its super call in trace calls from two monitoring SDKs.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.R;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.CommonUtils;
import com.draterex.dragon.widget.CommonDialog;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.umeng.pagesdk.PageManger;

public class LoginQuestionActivity extends BaseTitleActivity {
    private WebViewCommon mWebView;
    private ViewGroup mViewParent;
    private ProgressBar progressBar;
    private View mContent;

    /**
     * Both extras are read back in initData. A null or empty errorCode makes the service button
     * skip its dialog.
     */
    public static void intentMe(Context context, String url, String errorCode) {
        Intent intent = new Intent(context, LoginQuestionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("errorCode", errorCode);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login_question;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end page traces bracket super.onCreate, so the work the base class does
        // there falls inside the traced span.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        CommonUtils.setWindowStatusBarColor(this, R.color.white);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        mContent = contentView;
        initView();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setBgColor(getResources().getColor(R.color.white), getResources().getColor(R.color._EFEFF4));
        icon_back.setBackgroundColor(getResources().getColor(R.color.white));
        enableBack(true);
        right_text.setVisibility(View.GONE);
    }

    @Override
    protected void goBack() {
        // Back first pops the web view's own history, so a user who followed links inside the page
        // returns through them. The activity closes only when there is no history or no web view.
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            finish();
    }

    private void initView() {
        try {
            // The hardware-acceleration flag is requested only at API level 11 and above. If
            // parsing the SDK string throws, the exception is printed and setup goes on without
            // the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // White navigation bar with dark icons, matching the white status bar set in onCreate.
        ImmersionBar.with(this)
                .transparentNavigationBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // mViewParent receives the web view in setWebView, so it has to be found before initData
        // runs.
        mViewParent = mContent.findViewById(R.id.wv);
        progressBar = mContent.findViewById(R.id.progressBar);
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        String errorCode = getIntent().getStringExtra("errorCode");
        setWebView(url);
        // With no error code, the button opens the mini app at once. With one, a dialog first
        // shows the code so the user can capture it, and only its confirm button opens the mini
        // app; cancel does nothing.
        findViewById(R.id.tv_customer_service).setOnClickListener(v -> {
            if (TextUtils.isEmpty(errorCode)) {
                Utils.startMiniApp(mContext, AppConfig.get_WX_APP_ID(), AppConfig.MINI_APP_ID, "package-album/pages/webview/index?url=https://mp.weixin.qq.com/s/9J_AbhOBCyPZ4NwRcHDAMA");
            } else {
                CommonDialog dialog = new CommonDialog(mContext, "联系客服", String.format("请截图此页面后联系客服\n错误码：%s", errorCode), "取消", "联系客服");
                dialog.setOnDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onOKClick() {
                        Utils.startMiniApp(mContext, AppConfig.get_WX_APP_ID(), AppConfig.MINI_APP_ID, "package-album/pages/webview/index?url=https://mp.weixin.qq.com/s/9J_AbhOBCyPZ4NwRcHDAMA");
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
            }
            // The click is reported after either branch, including when only the dialog was
            // opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void setWebView(String url) {
        // A non-null result from WgWeb is adopted as is. Its JS handler is rebound to this
        // activity and progress bar, and no new load is started here.
        WebViewCommon webView = WgWeb.getAndPreRenderWebView(url, LoginQuestionActivity.this);
        if (webView != null) {
            webView.getJsHandler().setContext(this);
            webView.getJsHandler().setProgressBar(progressBar);
            mWebView = webView;
        } else {
            // Otherwise a fresh web view is built and configured with this screen's handler and
            // progress bar. The URL is stored through setOriUrl and then loaded.
            mWebView = WebViewCommonUtil.getWebview(this);
            WebViewCommonUtil.intWebSetting(this, progressBar, mWebView, getJavaScriptHandler());
            if (mWebView != null) {
                mWebView.setOriUrl(url);
                mWebView.loadUrl(url);
            }
        }
        // Both branches end here. The -1, -1 values are MATCH_PARENT in both directions, so the
        // web view fills the container.
        mViewParent.addView((View) mWebView, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * The callback ignores titles, so pages cannot change this screen's title through it.
     */
    private JavascriptHandler getJavaScriptHandler() {
        return new JavascriptHandler(this, new JavascriptHandler.CallBack() {
            @Override
            public void setTitle(String title) {
            }
        });
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // This launch trace comes after the super call and passes false, while the other launch
        // traces pass true before super.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
