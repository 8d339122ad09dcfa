/*
 * Hosts a WgWebView screen whose URL, title and options come from the launching Intent, while
 * WgOldWebService handles permission, sharing, version and lifecycle duties. onContentCreate runs
 * initView, initOption and initWebView in that order, because the view must exist and option must
 * be non-null before the URL is resolved and loaded. A stored permission-agree flag gates several
 * service calls. Back navigation first offers the page a navigateFallback interceptor, then goes
 * back in history or finishes. The activity also serves as the IWebviewCallback for progress and
 * title, and can show or hide the bottom button bar.
 */
package com.elronor.wgbridge.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.umeng.socialize.UMShareAPI;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgOldWebService;
import com.elronor.wgbridge.BridgeCenter;
import com.elronor.wgbridge.R;
import com.elronor.wgbridge.api.IWebviewCallback;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.ButtonWidget;
import com.elronor.wgbridge.bean.WebViewOption;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class WgWebViewActivity extends BaseTitleActivity implements IWebviewCallback {

    public WgWebView webView;
    public WebViewBottomWidget bottomWidget;
    public static final String WEB_OPTION = "web_option";
    ProgressBar progressBar;
    private View mContent;
    //当前页面的url
    public String mCurURL = null;
    private WebViewOption option;
    private View focusView;
    /**
     * Set by the show and hide methods so that a delayed hide is skipped when a show has run
     * since.
     */
    public boolean hideBottomButtons;
    private boolean isAgree;//本地保存的权限同意状态

    private WgOldWebService getWgWebService() {
        return Shadow.getService(WgOldWebService.class);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mContent = contentView;
        // Read once at creation; later changes to the preference do not affect this screen.
        isAgree = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "pref_permission_agree", false);

        initView();

        initOption();

        initWebView();

        // Service init and subscriptions run only after the user agreed, and only after
        // initWebView has settled mCurURL.
        if (isAgree) {
            getWgWebService().init(this);
            getWgWebService().initSubscriber(mCurURL);
        }
    }

    private void initWebView() {
        // URL priority from lowest to highest: the service entry URL (only when agreed and
        // starting from null), then the option URL, then a wgkjwsxc data URI from the Intent.
        if (isAgree) {
            mCurURL = getWgWebService().getEnterUrl(mCurURL);
        }
        if (!TextUtils.isEmpty(option.getUrl())) {
            mCurURL = option.getUrl();
            getWgWebService().showCheckTokenDialog(this, mCurURL);
        }

        if (isAgree) {
            getWgWebService().setShareWechatHelp(this, mCurURL, option.getTitle());
        }

        // The title style is chosen from the URL before the scheme rewrite below.
        setTitleBarStyleFromUrl(mCurURL);  // 设置title 的风格样式

        Intent intent = getIntent();
        if (intent != null) {
            String scheme = intent.getScheme();
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("wgkjwsxc")) {
                mCurURL = getIntent().getData().toString().replace("wgkjwsxc", "https");
            }
        }

        setWebViewPath(mCurURL);

        WgWebView wgWebView = webView;
        String url = mCurURL;
        // Each load in this class first calls JSHookAop.loadUrl with the same view and URL, as in
        // the title-click handler below.
        JSHookAop.loadUrl(wgWebView, url);
        wgWebView.loadUrl(url);
    }


    /**
     * Falls back to the title bar text when the option has no title. Returns an empty string only
     * when option is unset.
     */
    public String getWebViewTitle() {
        if (null == option) {
            return "";
        }
        String title = option.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = mTitleText.getText().toString();
        }
        return title;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_wg_webview;
    }

    @Override
    protected void goBack() {
        // If the page registered a navigateFallback interceptor, the back press goes only to it as
        // a progress call. Otherwise the screen navigates back.
        String eventID = BridgeCenter.getInstance().getInterceptorName(webView, "navigateFallback");
        OnBridgeCallback onBridgeCallback = BridgeCenter.getInstance().interceptorMap.get(eventID);
        if (onBridgeCallback != null) {
            onBridgeCallback.onBridgeProgress(0, null, 0);
            return;
        }
        goFinish();
    }

    public void goFinish() {
        closeIMM();  // 关闭软键盘
        // Finishes when there is no view or no history; otherwise it steps back one page.
        if (null == webView || (webView != null && !webView.canGoBack())) { // 如果web是空 或者 web当前页面是第一页面 直接finish
            finish();
        } else {
            webView.goBack(); // 不然就网页回退
        }
    }


    private void initView() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed here. A parse failure only skips
            // setting the hardware acceleration flag.
            int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
            if (currentapiVersion >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        webView = (WgWebView) findViewById(R.id.wv_webview);
        bottomWidget = findViewById(R.id.bottom_widget);
        progressBar = mContent.findViewById(R.id.progressBar);
        // The activity serves as both the host and the progress/title callback for the view.
        webView.init(this, this);
        setTitleClickListener((view) -> {
            NLog.e(TAG, "title onclick");
            //发送指令通知前端
            WgWebView webView = this.webView;
            JSHookAop.loadUrl(webView, "javascript:JavaCallBack('101')");
            // Tapping the title calls the page's JavaCallBack function with '101'.
            webView.loadUrl("javascript:JavaCallBack('101')");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        enableBack(true);
        try {
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // Remembers the focused view so its focus can be cleared when the keyboard
                    // hides.
                    focusView = getWindow().getDecorView().findFocus();
                }

                @Override
                public void keyBoardHide(int height) {
                    // When the keyboard hides, the bottom bar is always hidden, and focus is
                    // cleared only if the remembered view's parent is a WebView.
                    if (bottomWidget != null) {
                        bottomWidget.setVisibility(View.GONE);
                    }
                    if (focusView != null && focusView.getParent() instanceof WebView) {
                        focusView.clearFocus();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOption() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves option null, and it is then replaced with
            // WebViewOption.create().
            option = (WebViewOption) intent.getSerializableExtra(WEB_OPTION);
        }
        if (option == null) {
            option = WebViewOption.create();
        }
        setTitleText(option.getTitle());
        // The version check runs only for non-href launches when AppConfig.isWsxcWorldApk is
        // false.
        if (!option.isHref() && !AppConfig.isWsxcWorldApk(this)) { // 不是跳转 并且不等于国际站 检查app版本是否是最新版本
            getWgWebService().checkVersion();  // 提示新app 版本信息
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
        getWgWebService().onResume(this);
        ViewGroup container = findViewById(R.id.live_enter_container);
        Shadow.getService(ICommonService.class).showLiveEnterBubble(container);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        getWgWebService().onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + " === " + resultCode);
        getWgWebService().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        getWgWebService().onDestroy();
        if (null != webView) {
            // webView must still be attached here, because its parent is used without a null
            // check.
            ViewGroup rl = ((ViewGroup) webView.getParent());
            rl.removeView(webView);
            webView.destroy();
        }
        getWgWebService().unAllSubscriber(mCurURL);

        // Clears the web view path that was set from mCurURL during creation.
        setWebViewPath("");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request 10002, the grant codes of every permission except READ_PHONE_STATE are
        // summed. A denial (-1) makes the sum negative; for example, [0, -1] gives -1 and takes
        // the failure path. All other request codes go to PermissionGen.
        if (requestCode == 10002) {
            int result = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    result += grantResults[i];
                }
            }
            if (result < 0) {
                onRequestPermissionFailed();
            } else {
                onRequestPermission();
            }
        } else {
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }


    // 权限申请回调
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        getWgWebService().doSomething();
    }

    @PermissionFail(requestCode = 100)
    public void doSomethingFail() {
        getWgWebService().doSomethingFail();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (null != progressBar) {
            // At 100 the bar is hidden; any other value shows it and sets the progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public void setWebviewTitle(String title) {
        // The page title replaces the screen title only when the option gave none and
        // ICommonService accepts it.
        if (TextUtils.isEmpty(option.getTitle()) && Shadow.getService(ICommonService.class).checkWebTitle(title)) {
            setTitleText(title);
        }
    }

    // 显示底部按钮
    public void showBottomButtons(List<ButtonWidget> buttonList, WebViewBottomWidget.OnButtonClickListener buttonClickListener) {
        hideBottomButtons = false;
        // The flag is reset before the null checks, so even a show that returns early cancels a
        // pending delayed hide.
        if (bottomWidget == null || buttonList == null) {
            return;
        }
        bottomWidget.setVisibility(View.VISIBLE);
        bottomWidget.setButtons(buttonList, buttonClickListener);
    }

    // 隐藏底部按钮
    public void hideBottomButtons() {
        hideBottomButtons = true;
        // The bar is hidden after 200 ms unless a show has reset the flag in the meantime.
        new Handler().postDelayed(() -> {
            if (bottomWidget != null && hideBottomButtons) {
                bottomWidget.setVisibility(View.GONE);
            }
        }, 200);
    }
}
