/*
 * Shows a web page full screen, with its URL taken from the "url" extra, an optional header from
 * the "title" extra, and a back icon that closes the activity. onCreate sets the window flags,
 * then the layout, then the WebView settings, and only then loads the URL, so the settings apply
 * to the first page. Links clicked inside the page open in the same WebView, each going through
 * the same JSHookAop.loadUrl and loadUrl pair as the first load.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.dragon.R;
import com.umeng.pagesdk.PageManger;

public class ProtocalWebViewActivity extends FragmentActivity {
    /**
     * Intent extra key for the header text; an empty or missing value keeps the title from the
     * layout.
     */
    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        // The no-title feature and the fullscreen flag are both set before super.onCreate and
        // setContentView, because a window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_protocal);
        TextView title = findViewById(R.id.title_text);
        Intent intent = getIntent();
        if (intent != null) {
            String intentTitle = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(intentTitle))
                title.setText(intentTitle);
        }
        String url = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.wv_webview);
        setWebView(webView);
        // JSHookAop.loadUrl receives the same WebView and URL just before each real load.
        JSHookAop.loadUrl(webView,url);
        webView.loadUrl(url);
        // 用我们自定义的WebViewClient去处理网页跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                JSHookAop.loadUrl(webView,url);
                webView.loadUrl(url);
                return true;
            }


        });

        clickToBack();
        PageManger.onTracePageEnd(this,"onCreate",true);
    }


    private void clickToBack() {
        // The back icon closes the activity without setting a result.
        findViewById(R.id.icon_back).setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 初始化WebSettings
     */
    private void setWebView(WebView webView) {
        webView.setFocusable(true);

        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // 把javascript功能先置为可用
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true); // 支持缩放
        // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
        settings.setBuiltInZoomControls(false); // 出现缩放工具 ，若置为false，则不显示放大缩小 box
        settings.setUseWideViewPort(true); // 打开页面时， 自适应屏幕

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级

        settings.setSupportMultipleWindows(false);
        // Combined with the wide viewport, this opens pages zoomed out to fit the screen width.
        settings.setLoadWithOverviewMode(true);

        settings.setGeolocationEnabled(true);// 是否使用地理位置
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setAllowFileAccess(true); // 是否访问文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);


        /* 设置资源编码*/
        webView.getSettings().setDefaultTextEncodingName("gb2312");

        /*关闭多窗口支持*/
        webView.getSettings().setSupportMultipleWindows(false);

        // 5.0之后允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, which is why the version check is
            // needed. This mode lets an HTTPS page load HTTP resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

    }

    /**
     * Only calls super; the WebView gets no extra teardown here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart",true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this, "page_onResume",false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true);
        super.onStop();
    }
}
