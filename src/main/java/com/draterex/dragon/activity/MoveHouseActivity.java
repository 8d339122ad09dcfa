/*
 * Hosts a WebView in which the user signs in to an outside platform, and shows the progress of
 * moving that platform's goods in a dialog. The ICatchPlat strategy is built from the intent
 * extras "plat_name" and "memberId", and it is set up before the view and the dialog because both
 * depend on it. Page-start, page-finish and request events from the WebView go to the strategy,
 * which reports back through the IMoveAssist callbacks implemented here. Those callbacks drive
 * MoveProgressDialog: some post their work to the main-thread handler, and the rest call the
 * dialog on whatever thread invoked them. Lifecycle methods wrap their super calls in page-trace
 * hooks, and onDestroy blanks the WebView, clears its history, cache and cookies, then destroys
 * it.
 */
package com.draterex.dragon.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app.framework.log.NLog;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.moveHouse.CatchWebViewFactory;
import com.draterex.dragon.activity.moveHouse.ICatchPlat;
import com.draterex.dragon.activity.moveHouse.IMoveAssist;
import com.draterex.dragon.dialog.MoveProgressDialog;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.MoveHouseUtils;
import com.umeng.pagesdk.PageManger;

/**
 * Acts as its own IMoveAssist, so the strategy and the dialog report back into this activity.
 */
public class MoveHouseActivity extends BaseTitleActivity implements IMoveAssist {
    private static final String TAG = "MoveHouseActivity";

    private ViewGroup mViewParent;
    private ProgressBar loadProgress;
    private WebView mWebView;
    /**
     * Bound to the main looper so that callbacks arriving on non-UI threads can update the dialog
     * safely; WebView request interception, for example, runs off the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private LinearLayout moveTipLl;
    private ImageView closeTipIv;
    private MoveProgressDialog moveProgressDialog;
    /**
     * Assigned once in onContentCreate; the web clients, the web settings and the dialog all
     * dereference it afterwards.
     */
    private ICatchPlat catchPlat;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_move_house;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SaStatisticUpload.traceMovePage("搬家登陆平台弹窗");

        String platName = getIntent().getStringExtra("plat_name");
        Log.i(TAG, "initView: platName " + platName);
        // Must come before initWebView and initDialog, which both use catchPlat and would throw on
        // null.
        catchPlat = CatchWebViewFactory.createCatchPlat(this, this, platName, getIntent().getStringExtra("memberId"));

        initView(contentView);

        initWebView();

        initDialog();

        enableBack(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initDialog() {
        // The null check keeps a single dialog instance for the life of the activity.
        if (moveProgressDialog == null) {
            moveProgressDialog = new MoveProgressDialog(this, catchPlat);
        }
    }

    @Override
    protected void goBack() {
        finish();
    }

    private void initView(View contentView) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mViewParent = findViewById(R.id.wv);
        loadProgress = findViewById(R.id.progressBar);
        moveTipLl = findViewById(R.id.moveTipLl);
        closeTipIv = findViewById(R.id.closeTipIv);
        closeTipIv.setOnClickListener(v -> {
            moveTipLl.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initWebView() {
        mWebView = new WebView(this, null);
        mWebView.setBackgroundColor(Color.parseColor("#efeff4"));
        // The WebView is created in code and fills the container found at R.id.wv, which onDestroy
        // later detaches it from.
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                Log.d(TAG,  "doUpdateVisitedHistory: " + url);
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG,  "shouldOverrideUrlLoading: " + url);
                // Returning false lets the WebView load every URL itself, including redirects,
                // rather than handing them to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG,  "onPageStarted: " + url);
                // The strategy is told before the default handling, so it sees each navigation
                // start.
                catchPlat.onPageStart(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished: " + url);
                catchPlat.onPageFinish(url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.d(TAG, "onReceivedError: " + error);
                super.onReceivedError(view, request, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.d(TAG, "shouldInterceptRequest: " + url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                Log.d(TAG, "shouldInterceptRequest: request " + request.getUrl());

                // The strategy observes each request, but the default response is still returned,
                // so the page loads as it would without this call.
                catchPlat.interceptRequest(request);

                return super.shouldInterceptRequest(view, request);
            }
        });

        mWebView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        loadProgress.setProgress(newProgress);
                        // For example, 100 hides the bar, while a later 30 from a new page makes
                        // it visible again and shows 30.
                        if (newProgress == 100) {
                            loadProgress.setVisibility(View.GONE);
                        } else if (loadProgress.getVisibility() != View.VISIBLE) {
                            loadProgress.setVisibility(View.VISIBLE);
                        }
                        super.onProgressChanged(view, newProgress);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // The title bar changes only when WebUtil.checkTitle accepts the page
                        // title; otherwise the current title stays.
                        if (WebUtil.checkTitle(title)) {
                            setTitleText(title);
                        }
                        super.onReceivedTitle(view, title);
                    }
                });
        initWebSetting();
    }

    /**
     * Holds the x position of the last ACTION_DOWN so that later move events can measure
     * horizontal travel from it.
     */
    private float startX;

    private void initWebSetting() {
        WebSettings mWebSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from Lollipop on, so older devices keep their
            // default.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // This user-agent string identifies the client as desktop Chrome on Windows, so sites
        // serve their desktop pages to this view.
        mWebSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.69 Safari/537.36");

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setGeolocationEnabled(true);
        // getDir with mode 0 (private) creates the directory if needed and returns it.
        mWebSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setDatabasePath(getDir("databases", 0).getPath());

        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        CookieManager cookieManager = CookieManager.getInstance();

        // Before Lollipop, CookieSyncManager must be created before cookies can be synced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus();

        // Runs after all settings above, so anything the strategy sets on the view takes
        // precedence.
        catchPlat.initWebView(mWebView);
        // Keep horizontal swipes inside the WebView instead of letting the parent intercept them
        mWebView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = event.getX() - startX;
                    // A horizontal move of more than 10 pixels claims the gesture: starting at x
                    // 100, a move to 115 gives 15 and stops the parent from intercepting, while a
                    // move to 105 does not. Returning false still lets the WebView handle every
                    // event.
                    if (Math.abs(offsetX) > 10) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");

        if (mWebView != null) {
            JSHookAop.loadDataWithBaseURL(
                    mWebView, null, "", "text/html", "utf-8", null);
            // A blank page is loaded first, so the old content is gone before history and cache
            // are cleared.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.clearCache(true);
            // Removes every cookie held by the app's CookieManager, not only this platform's, so
            // the sign-in does not carry over to the next visit.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
            // The view is detached from its parent before destroy, and the field is then nulled so
            // this block runs only once.
            mViewParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        NLog.e(TAG, "onBackPressed");
        // Back closes the activity outright instead of moving back through the WebView history.
        finish();
    }

    @Override
    public void getLoginInfo(String memberId, String openId) {
        Log.i(TAG, "getLoginInfo: 查看当前线程");
        // Posted to the main thread because the strategy may call this from a background thread.
        mHandler.post(() -> moveProgressDialog.showUserInfo(memberId, openId, catchPlat.getPlatType()));
    }

    @Override
    public void beginMoveHouse(int totalGoodsCount) {
        NLog.i(TAG, "beginMoveHouse: 开始搬家 " + totalGoodsCount);
        // A count of zero shows the no-goods state and skips the progress view. Unlike the posted
        // callbacks, this runs on the caller's thread.
        if (totalGoodsCount == 0) {
            moveProgressDialog.noGoodsMove();
            return;
        }
        moveProgressDialog.showBeginMoveHouse(totalGoodsCount);
    }

    @Override
    public void moveFailure(int successCount, int totalCount) {
        // The second argument is the failed count: a total of 10 with 7 successes shows 3
        // failures.
        mHandler.post(() -> moveProgressDialog.showMoveHouseFailure(successCount, totalCount - successCount));
    }

    @Override
    public void updateMoveGoodsCount(int movedCount, int totalCount) {
        mHandler.post(() -> {
            // Zero moved means work has not started, so a calculating state is shown. Otherwise,
            // for example, 40 of 100 moved passes 60 remaining goods to getMoveTime for the time
            // estimate.
            if (movedCount == 0) {
                moveProgressDialog.showCalMoveHouse(totalCount);
                return;
            }
            moveProgressDialog.updateMoveProgress(movedCount, totalCount,
                    MoveHouseUtils.getMoveTime(totalCount - movedCount));
        });
    }

    @Override
    public void clearNoUpdate() {
        // Runs directly on the caller's thread, without the main-thread handler.
        moveProgressDialog.hideNoGoodsMoveView();
    }

    @Override
    public void showVerifyCode() {
        // Hides the progress dialog so that the user can reach a verification step in the page.
        moveProgressDialog.hideDialog();
    }

    @Override
    public void moveSuccess(int totalGoodsCount) {
        mHandler.post(() -> moveProgressDialog.showMoveHouseSuccess(totalGoodsCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each super call is wrapped between begin and end trace calls, so the traces measure how
        // long the framework lifecycle step takes.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // This is the only launch trace that passes false, and it is made after resume has
        // completed.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }
}
