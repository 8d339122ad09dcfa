/*
 * Sets up an X5 view for outside pages at construction and keeps one script, which its client
 * injects after each page load.
 */
package com.draterex.dragon.xWebviewUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 web view for third-party pages: JavaScript on, links stay in the view, and the script given
 * with setJs runs on every page once it has loaded.
 */
public class ThirdX5WebView extends WebView {

    private String mJs;

    public ThirdX5WebView(Context context) {
        super(context);
        init();
    }

    public ThirdX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http" (so https too) is loaded in this view; other
                // schemes return false and are left to the web view's default handling.
                if (url != null && url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // mJs is read when each page finishes, so setJs takes effect from the next
                // finished page; null or empty runs nothing.
                if (!TextUtils.isEmpty(mJs)) {
                    view.loadUrl("javascript:" + mJs);
                }
            }
        });
    }

    /**
     * 页面加载完成后执行的脚本
     */
    public void setJs(String js) {
        mJs = js;
    }
}
