/*
 * Shows an article web page described by an ArticleDetailBean, which is passed as JSON in the
 * "data" extra, together with up to two bottom buttons and a share menu. BaseTitleActivity calls
 * onContentCreate. initView binds the widgets first, then initData parses the JSON, loads the page
 * and shows the buttons the bean enables. The web view is either one that WgWeb has pre-rendered
 * for the URL or a new one that this class configures and loads. Each bottom button opens a web
 * page, WeChat customer service or a WeChat mini program, tried in that order.
 */
package com.draterex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.R;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.ArticleDetailBean;
import com.draterex.dragon.bean.ShareBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.WXLinkShareViewModel;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.umeng.pagesdk.PageManger;

public class ContentWebViewActivity extends BaseTitleActivity {
    private WebViewCommon mWebView;
    private ProgressBar progressBar;
    /**
     * Null when the extra is missing or parsing returns null; the bottom-button handlers check for
     * this.
     */
    ArticleDetailBean detailBean;
    private View mContent;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Container (R.id.wv) that setWebView fills with the web view it creates or reuses.
     */
    private ViewGroup mViewParent;


    /**
     * The data argument must be the JSON form of an ArticleDetailBean, because initData parses it
     * from this extra.
     */
    public static void intentMe(Context context, String data) {
        Intent intent = new Intent(context, ContentWebViewActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.mContent = contentView;
        // initView must run first, because initData sets text and visibility on the buttons it
        // finds and adds the web view to mViewParent.
        initView();
        initData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        enableBack(true);
        right_text.setVisibility(View.GONE);
        // Without storage permission, a tap only requests it and the user must tap again. With the
        // permission, it opens a bottom sheet whose share data is built from the article's link,
        // cover, title and description.
        enableMenu(R.drawable.ic_share_black, view -> {
            if (!checkStorage()) {
                requestStoragePermission();
            } else {
                new BaseDialog<WXLinkShareViewModel>(mContext) {

                    @Override
                    public WXLinkShareViewModel initViewModel() {
                        ShareBean bean = new ShareBean();
                        bean.setLink(detailBean.getPublicArticle());
                        bean.setCover(detailBean.getCover());
                        bean.setTitle(detailBean.getTitle());
                        bean.setDesc(detailBean.getDesc());
                        return new WXLinkShareViewModel(mContext, bean);
                    }
                }.setWindowAnimations(5)
                        .setGravity(Gravity.BOTTOM)
                        .setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_content_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    @Override
    protected void goBack() {
        // Steps back through the web history first and closes the screen only when there is no
        // history or no web view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void initView() {
        try {
            // Build.VERSION.SDK is a string that is parsed here, and the try block catches a parse
            // failure so setup continues without the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .flymeOSStatusBarFontColor(R.color.black)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.3f)
                .init();
        mViewParent = (ViewGroup) mContent.findViewById(R.id.wv);
        progressBar = (ProgressBar) mContent.findViewById(R.id.progressBar);
        tvLeft = (TextView) mContent.findViewById(R.id.tv_left);
        tvRight = (TextView) mContent.findViewById(R.id.tv_right);
        // The first of these that is set wins: link, then customer service, then mini app. The
        // analytics event is sent before routing, even when none of them is set.
        tvLeft.setOnClickListener(view -> {
            if (detailBean != null && detailBean.getBottomLeft() != null) {
                SaStatisticUpload.saStatisticContentWebView("客服按钮", detailBean.getId(), detailBean.getPublicArticle());
                if (!TextUtils.isEmpty(detailBean.getBottomLeft().getLink())) {
                    toWebViewActivity(detailBean.getBottomLeft().getLink());
                } else if (detailBean.getBottomLeft().getCustomerService() != null) {
                    ShareUtils.jumpToWXOpenCustomerService(detailBean.getBottomLeft().getCustomerService().getCorpid(), detailBean.getBottomLeft().getCustomerService().getServiceUrl());
                } else if (detailBean.getBottomLeft().getMiniApp() != null) {
                    toWxMiniApp(detailBean.getBottomLeft().getMiniApp());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Same routing as the left button, applied to the right button's data and logged under its
        // own label.
        tvRight.setOnClickListener(view -> {
            if (detailBean != null && detailBean.getBottomRight() != null) {
                SaStatisticUpload.saStatisticContentWebView("引导按钮", detailBean.getId(), detailBean.getPublicArticle());
                if (!TextUtils.isEmpty(detailBean.getBottomRight().getLink())) {
                    toWebViewActivity(detailBean.getBottomRight().getLink());
                } else if (detailBean.getBottomRight().getCustomerService() != null) {
                    ShareUtils.jumpToWXOpenCustomerService(detailBean.getBottomRight().getCustomerService().getCorpid(), detailBean.getBottomRight().getCustomerService().getServiceUrl());
                } else if (detailBean.getBottomRight().getMiniApp() != null) {
                    toWxMiniApp(detailBean.getBottomRight().getMiniApp());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    private void initData() {
        String json = getIntent().getStringExtra("data");
        // With no JSON, no page is loaded and the buttons are left as the layout defines them.
        if (TextUtils.isEmpty(json))
            return;
        detailBean = GsonUtils.parseJSON(json, ArticleDetailBean.class);
        if (detailBean != null) {
            setWebView(detailBean.getPublicArticle());
            // A button is shown only when its show value is exactly 1; any other value leaves the
            // layout default.
            if (detailBean.getBottomLeft() != null && detailBean.getBottomLeft().getShow() == 1) {
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(detailBean.getBottomLeft().getText());
            }

            if (detailBean.getBottomRight() != null && detailBean.getBottomRight().getShow() == 1) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(detailBean.getBottomRight().getText());
            }
            SaStatisticUpload.saStatisticContentPageView("文章页面", detailBean.getId(), detailBean.getPublicArticle());
        }
    }

    private void setWebView(String url) {
        // A pre-rendered view already holds the page, so only its JS handler's context and
        // progress bar are rebound and loadUrl is not called again.
        mWebView = WgWeb.getAndPreRenderWebView(url, this);
        if (mWebView != null) {
            mWebView.getJsHandler().setContext(this);
            mWebView.getJsHandler().setProgressBar(progressBar);

        } else {
            // Fallback path that creates the view, applies the shared settings with this screen's
            // handler, records the original URL and loads it.
            mWebView = WebViewCommonUtil.getWebview(this);
            mWebView.setBackgroundColor(Color.parseColor("#efeff4"));
            WebViewCommonUtil.intWebSetting(this, progressBar, mWebView, getJavaScriptHandler());
            if (mWebView != null) {
                mWebView.setOriUrl(url);
                mWebView.loadUrl(url);
            }
        }
        // Both paths end here, so the container always receives a web view that fills it.
        mViewParent.addView((View) mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    private JavascriptHandler getJavaScriptHandler() {
        return new JavascriptHandler(this, new JavascriptHandler.CallBack() {
            @Override
            public void setTitle(String newTitle) {
                // The page's title replaces the screen title only when WebUtil.checkTitle accepts
                // it.
                if (WebUtil.checkTitle(newTitle)) {
                    setTitleText(newTitle);
                }

            }
        });
    }

    private void toWebViewActivity(String url) {
        Intent mIntent = new Intent(mContext, WebviewActivity.class);
        // The link passes through Utils.addParamForURL before it is sent to WebviewActivity under
        // "url".
        url = Utils.addParamForURL(url);
        mIntent.putExtra("url", url);
        startActivity(mIntent);
    }

    private void toWxMiniApp(ArticleDetailBean.MiniApp app) {
        //判断用户是否安装微信客户端
        if (!PackageUtil.isWeixinInstall() && !PackageUtil.isAvilible(PackageUtil.getPackageInfos(), "com.tencent.mm")) {
            ToastUtils.showShort("请先安装微信客户端");
            return;
        }
        // Launches the mini program named by the bean, at its path, using the app's configured
        // WeChat app id.
        Utils.startMiniApp(mContext, AppConfig.get_WX_APP_ID(), app.getMiniappName(), app.getPath());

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
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        // As in the other lifecycle methods, the begin and end trace calls bracket the super call
        // so that only the base-class work is timed.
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
