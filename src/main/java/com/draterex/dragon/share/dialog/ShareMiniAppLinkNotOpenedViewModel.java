/*
 * Dialog content built on BaseViewModel. initUi sizes the container, loads mUrl in a
 * JavaScript-enabled WebView and wires the close icon to dismiss. dismiss stops any page still
 * loading before handing over to the base dismissal.
 */
package com.draterex.dragon.share.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.draterex.dragon.R;
import com.draterex.dragon.customizeInput.Service.base.BaseViewModel;
import com.draterex.dragon.utils.ScreenUtils;

/**
 * Bottom sheet shown when the mini program link is not opened yet: it shows the web page at url
 * that explains how to open it, with a close button. Unless fullScreen is set, the sheet takes 73%
 * of the screen height.
 */
public class ShareMiniAppLinkNotOpenedViewModel extends BaseViewModel {
    private final String mUrl;
    private final boolean mFullScreen;
    private WebView mWebView;

    public ShareMiniAppLinkNotOpenedViewModel(Context context, String url, boolean fullScreen) {
        super(context);
        mUrl = url;
        mFullScreen = fullScreen;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_mini_app_link_not_opened;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initUi() {
        RelativeLayout container = (RelativeLayout) mViewHolder.getView(R.id.ll_share_mini_app_guide_container);
        // Example: on a screen 2000 px high the sheet gets (int) (2000 * 0.73) = 1460 px.
        int height = mFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (ScreenUtils.getScreenHeight(mContext) * 0.73);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            // A container without layout params yet gets new full-width params with the computed
            // height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        container.setLayoutParams(params);

        mWebView = (WebView) mViewHolder.getView(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is enabled so the page's localStorage works alongside JavaScript.
        settings.setDomStorageEnabled(true);
        // With a WebViewClient set, links the page opens load in this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);

        mViewHolder.getView(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
    }

    @Override
    public void dismiss() {
        // Null until initUi has run, so dismissing earlier skips stopLoading.
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        super.dismiss();
    }
}
