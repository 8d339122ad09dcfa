/*
 * Builds a screen that wraps subclass content in a shared title-bar layout and offers helpers to
 * style, populate and animate that bar. onCreate inflates the base layout, either at once or
 * through AsyncLayoutInflater. firstInit then caches the bar views, and initContentView inflates
 * the subclass layout into the content frame before calling initTitle and onContentCreate. The bar
 * can be restyled from URL query flags or stored regex rules, from alpha/colour values, or from
 * NavigationBar and RightBtnBean data whose buttons report clicks through a listener or a service.
 * The handler field, the event map and the click counter are shared state that the navigation-bar
 * click logic depends on.
 */
package com.draterex.dragon.activity.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.Constants;
import com.draterex.dragon.NBarClickListener;
import com.draterex.dragon.bean.NavigationBar;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.bean.WebUrlRulesBean;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.CommonUtils;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.widget.IOSLoadingView;
import com.umeng.pagesdk.PageManger;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.yalantis.ucrop.util.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 此"Activity"提供了一个基础标题栏和一个内容填充View的包含Activity。
 * 提供基本的标题栏菜单动态配置接口。
 */
public abstract class BaseTitleActivity extends BaseTransitionActivity {


    /**
     * Posts the delayed single- or double-click dispatch in setOnClick. It is assigned only after
     * initContentView returns, so in the synchronous path any code run from onContentCreate sees
     * it as null.
     */
    private BaseHandler mHandler;

    protected RelativeLayout mTitleBar;
    /**
     * Strip under the title bar; the transparent styles and setBgColor recolour it together with
     * the bar.
     */
    private View mBottomSpin;
    /**
     * Full-screen loading overlay inside the base layout, toggled by showLoadingView and
     * hideLoadingView.
     */
    private View mLoadingView;
    protected TextView mTitleText;

    protected ImageButton mMenuButton;

    /**
     * Root layout whose fitsSystemWindows flag the status-bar methods switch, deciding whether
     * content is inset below the system bars.
     */
    private RelativeLayout llRoot;

    protected ImageView right_btn;

    /**
     * Frame that receives the subclass content view; the transparent title styles replace its
     * layout params.
     */
    private FrameLayout mViewContent;
    protected ImageButton mShareButton;
    protected TextView cancel_text;
    protected TextView right_text;
    protected ImageButton icon_back;
    protected ImageButton icon_close;

    private IOSLoadingView mLoadingWegit;

    protected LinearLayout mLlRightTextPopup;
    protected LinearLayout mLlRightBtnPopup;
    protected TextView mTvRightTextPopup;
    protected TextView mTvRightBtnPopup;

    /**
     * Bitmap currently used as the menu button background in enableMenu(RightBtnBean); a new
     * decode replaces it and the old one is recycled, and onDestroy recycles the last one.
     */
    private Bitmap bitmap;

    /**
     * Must be set before super.onCreate runs. When true, both the base layout and the content
     * layout are inflated off the main thread, so every bar field is null until the callbacks
     * finish.
     */
    public boolean isAsyncInflater = false;
    /**
     * Subclass content root, or null when getContentLayout returns zero or less; the content fade
     * animations use it.
     */
    protected View mContentView;

    public Context mContext;

    /**
     * Callback that receives the asynchronously inflated content root.
     */
    public interface IGetView {
        void onView(View mRoot);
    }


    /**
     * Returns a colour resource id, not a colour value; it feeds both the window status-bar colour
     * and showStatusBar(true).
     */
    public int getStatusBarColor() {
        return R.color.white;
    }

    public FrameLayout getViewContent() {
        return mViewContent;
    }


    /**
     * 子类实现这个接口以提供 ContentView 布局。
     */
    protected abstract int getContentLayout();

    /**
     * ContentView 初始化成功后调用。
     *
     * @param savedInstanceState 保存的状态
     */
    protected abstract void onContentCreate(Bundle savedInstanceState, View mRoot);

    /**
     * 子类重写这个接口，标题栏初始化的时候会调用此接口。
     */
    protected void initTitle() {
    }

    /**
     * Returning true makes onCreate stop right after super.onCreate, so no base layout, bar
     * fields, content or handler are set up.
     */
    protected boolean preAttachContentView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Trace calls bracket the whole of onCreate, so they start before super.onCreate; the
        // early return closes the page trace itself before leaving.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        if (preAttachContentView()) {
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        mContext = this;
        CommonUtils.setWindowStatusBarColor(this, getStatusBarColor());
        // Async path: setContentView, firstInit and content loading all happen in the inflater
        // callback, after onCreate has already returned.
        if (isAsyncInflater) {
            new AsyncLayoutInflater(this).inflate(R.layout.activity_title_base, null, (view, resId, parent) -> {
                setContentView(view);
                firstInit();
                initContentView(savedInstanceState);
            });
        } else {
            // Synchronous path: firstInit must follow setContentView, because it looks up views in
            // the base layout.
            setContentView(R.layout.activity_title_base);
            firstInit();
            initContentView(savedInstanceState);
        }
        // Created after content init, so initTitle and onContentCreate in the synchronous path run
        // before this handler exists.
        mHandler = new BaseHandler(this);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Loads the subclass layout, then calls initTitle before onContentCreate, so title setup can
     * rely on the bar and the content both being attached. In async mode a layout id of zero or
     * less means neither callback runs, while the sync path still calls both with a null view.
     */
    private void initContentView(Bundle bundle) {
        if (isAsyncInflater) {
            AsyncLoadContent(mRoot -> {
                mContentView = mRoot;
                initTitle();
                onContentCreate(bundle, mContentView);
            });
        } else {
            mContentView = loadContent();
            initTitle();
            onContentCreate(bundle, mContentView);
        }
    }

    /**
     * Caches every bar and loading view from the base layout; all other title-bar helpers
     * dereference these fields, so they work only after this has run.
     */
    public void firstInit() {
        llRoot = findViewById(R.id.ll_root);

        /*内容展示区域*/
        mViewContent = findViewById(R.id.view_content);

        /*加载中视图*/
        mLoadingView = findViewById(R.id.include_loading_content);
        // Giving the overlay a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the content beneath; the listener itself only records the click for
        // analytics.
        mLoadingView.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        mLoadingWegit = mLoadingView.findViewById(R.id.loading_progress);

        /* 标题部分 */
        mTitleBar = findViewById(R.id.title_bar);
        mBottomSpin = findViewById(R.id.bottom_spin);

        mTitleText = findViewById(R.id.title_text);

        /* 标题栏右侧按钮 */
        right_text = findViewById(R.id.right_text);
        right_btn = findViewById(R.id.right_btn);
        icon_close = findViewById(R.id.icon_close);
        mMenuButton = findViewById(R.id.title_menu);
        mShareButton = findViewById(R.id.title_share);

        /* 标题栏左侧按钮 */
        icon_back = findViewById(R.id.icon_back);
        cancel_text = findViewById(R.id.cancel_text);

        // 标题栏左右布局
        mLlLeftViewContainer = findViewById(R.id.ll_left_view_container);
        mLlRightViewContainer = findViewById(R.id.ll_right_view_container);

        mLlRightTextPopup = findViewById(R.id.ll_right_text_popup);
        mLlRightBtnPopup = findViewById(R.id.ll_right_btn_popup);
        mTvRightTextPopup = findViewById(R.id.tv_right_text_popup);
        mTvRightBtnPopup = findViewById(R.id.tv_right_btn_popup);
    }

    /**
     * 根据url设置标题栏样式
     *
     * @param mUrl url
     */
    protected void setTitleBarStyleFromUrl(final String mUrl) {
        // Applies a bar style picked from the URL. Hard-coded query fragments are checked first,
        // in order, and only when none match are the stored regex rules consulted. A null or empty
        // URL leaves the bar unchanged.
        if (!TextUtils.isEmpty(mUrl
        )) {
            // Plain substring tests, so for example "navigatorType=10" also matches
            // "navigatorType=1". Type 1 gives a transparent bar with white text, type 2 hides the
            // bar, and type 3 gives a transparent bar with dark text.
            if (mUrl.contains("navigatorType=1") || mUrl.contains("navigatorStyle=white")) {
                titleBarTranWhileText();
                hideStatusBar();
            } else if (mUrl.contains("hiddenNavgator=true") || mUrl.contains("navigatorType=2")) {
                hideTitleBar();
                showStatusBar(false);
            } else if (mUrl.contains("navigatorType=3")) {
                titleBarTranBlackText();
                hideStatusBar();
            } else {
                // The rules are a JSON array stored in preferences; each entry holds a regex and a
                // navigator type.
                String s = PrefsUtils.loadPrefString(this, Constants.WEB_PAGE_URL_RULES);
                if (!TextUtils.isEmpty(s)) {
                    List<WebUrlRulesBean> webUrlRulesBeans = JSON.parseArray(s, WebUrlRulesBean.class);
                    if (webUrlRulesBeans != null && webUrlRulesBeans.size() > 0) {
                        for (int j = 0; j < webUrlRulesBeans.size(); j++) {
                            WebUrlRulesBean bean = webUrlRulesBeans.get(j);
                            // Each rule's regex is recompiled on every call, and find() accepts a
                            // match anywhere in the URL, so a rule such as "/detail" matches any
                            // URL that contains that path.
                            Pattern pattern = Pattern.compile(bean.getReg());
                            if (pattern.matcher(mUrl).find()) {
                                // Only the first matching rule whose type is 1, 2 or 3 takes
                                // effect and ends the scan; a matching rule with any other type is
                                // skipped and later rules are still tried.
                                if ("1".equals(bean.getNavigatorType()) || "2".equals(bean.getNavigatorType()) || "3".equals(bean.getNavigatorType())) {
                                    if ("1".equals(bean.getNavigatorType())) {
                                        titleBarTranWhileText();
                                        hideStatusBar();
                                    } else if ("2".equals(bean.getNavigatorType())) {
                                        hideTitleBar();
                                        showStatusBar(false);
                                    } else if ("3".equals(bean.getNavigatorType())) {
                                        titleBarTranBlackText();
                                        hideStatusBar();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 隐藏默认的标题栏
     */
    public void hideTitleBar() {
        // Null-checked, so it is harmless before firstInit; GONE also frees the bar's space in the
        // layout.
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    protected void titleBarShowOnlyBackBtn() {
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fp.setMargins(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * 设置标题栏透明白色字体
     */
    public void titleBarTranWhileText() {
        // Top padding equal to the status-bar height keeps the bar's icons below a transparent
        // status bar. The new content params carry no placement rules, so the content also fills
        // the area behind the bar.
        mTitleBar.setPadding(0, getStatusBarHeight(), 0, 0);
        icon_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_while));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.trans));
        mTitleText.setTextColor(getResources().getColor(R.color.white));
        mBottomSpin.setBackgroundColor(getResources().getColor(R.color.trans));
        mViewContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置标题栏透明黑色字体
     */
    public void titleBarTranBlackText() {
        // Same layout change as the white-text style, with the dark arrow and dark title colour.
        mTitleBar.setPadding(0, getStatusBarHeight(), 0, 0);
        icon_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_b));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.trans));
        mTitleText.setTextColor(getResources().getColor(R.color._1E2028));
        mBottomSpin.setBackgroundColor(getResources().getColor(R.color.trans));
        mViewContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides back and close, then sizes the bar to 44dp plus the status-bar height and pads its top
     * by that height. For example, at density 3 with a 72px status bar the bar is 132 + 72 = 204px
     * tall, with 132px left for its content.
     */
    protected void showTitleBar() {
        enableBack(false);
        mTitleBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = ScreenUtils.dip2px(this, 16);
        mTitleText.setLayoutParams(titleParams);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 44) + ViewSizeUtil.getStatusBarHeight(this));
        mTitleBar.setPadding(0, ViewSizeUtil.getStatusBarHeight(this), 0, 0);
        mTitleBar.setLayoutParams(titleBarParams);
        RelativeLayout.LayoutParams navigatoerContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mViewContent.setLayoutParams(navigatoerContentParams);
    }

    /**
     * 设置标题栏透明背景与深色标题文字
     */
    public void setWorkTitleBarStyle() {
        // Changes only colours and null-checks each view; padding, icons and content placement are
        // left alone.
        if (mTitleBar != null) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.trans));
        }
        if (mTitleText != null) {
            mTitleText.setTextColor(getResources().getColor(R.color._1E2028));
        }
    }

    public void hideBar() {
        // fitsSystemWindows is turned off before hiding both system bars, so content can extend
        // into the freed area.
        llRoot.setFitsSystemWindows(false);
        ImmersionBar.with(this).reset().hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    public void hideStatusBar() {
        // Transparent status bar with dark icons, drawn over the content because the root no
        // longer fits system windows.
        llRoot.setFitsSystemWindows(false);
        ImmersionBar.with(this).reset().statusBarColor(R.color.trans).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }

    /**
     * Measures on BaseActivity.topActivity() rather than on this instance, so the value comes from
     * whatever screen is currently on top.
     */
    protected int getStatusBarHeight() {
        return ImmersionBar.getStatusBarHeight(BaseActivity.topActivity());
    }

    /**
     * The Boolean is unboxed, so it must not be null. True keeps the root inset and uses
     * getStatusBarColor; false makes the status bar transparent and lets content go under it.
     */
    public void showStatusBar(Boolean isDarkFont) {
        llRoot.setFitsSystemWindows(isDarkFont);
        if (isDarkFont) {
            ImmersionBar.with(BaseActivity.topActivity()).reset().statusBarColor(getStatusBarColor()).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        } else {
            ImmersionBar.with(BaseActivity.topActivity()).reset().statusBarColor(R.color.trans).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
        }
    }

    protected void statusBarDarkFont(boolean isDarkFont) {
        // Unlike showStatusBar, this leaves the root's fitsSystemWindows flag as it was and only
        // switches icon darkness on a transparent bar.
        ImmersionBar.with(BaseActivity.topActivity()).reset().statusBarColor(R.color.trans).statusBarDarkFont(isDarkFont).flymeOSStatusBarFontColor(R.color.black).navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }

    /**
     * 隐藏标题文字
     */
    protected void hideTitle() {
        // Only the text view is hidden; the bar and its buttons stay visible.
        mTitleText.setVisibility(View.GONE);
    }

    /**
     * Inflates getContentLayout() into the content frame and returns its root; a layout id of zero
     * or less adds nothing and returns null.
     */
    private View loadContent() {
        int idLayout = getContentLayout();
        if (idLayout <= 0) return null;
        // This local lookup shadows the field, but both refer to the same frame from the base
        // layout.
        FrameLayout mViewContent = (FrameLayout) findViewById(R.id.view_content);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 把内容放进去。
        View childView = inflater.inflate(idLayout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mViewContent.addView(childView, lp);
        return childView;
    }

    /**
     * Async counterpart of loadContent: the callback adds the view and hands it to iget on the
     * main thread. When the layout id is zero or less, iget is never called.
     */
    private void AsyncLoadContent(IGetView iget) {
        int idLayout = getContentLayout();
        if (idLayout <= 0) return;
        FrameLayout mViewContent = findViewById(R.id.view_content);
        // 把内容放进去。
        new AsyncLayoutInflater(this).inflate(idLayout, mViewContent, (view, resid, parent) -> {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            parent.addView(view, lp);
            iget.onView(view);
        });
    }

    @Override
    protected void onResume() {
        // Begin/end trace pairs wrap each super call so the page SDK records how long each
        // lifecycle step takes.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        // Restart and stop are reported only to the launch tracer, without begin/end page traces.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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

    /**
     * 设置标题栏的文字内容
     */
    public void setTitleText(CharSequence text) {
        // Also sets the activity title, which the system uses, for example, for accessibility and
        // recent-task labels.
        mTitleText.setText(text);
        setTitle(text);
    }

    /**
     * 设置标题栏的文字内容
     */
    protected void setTitleText(int id) {
        // Same as the text variant, but takes a string resource id.
        mTitleText.setText(id);
        setTitle(id);
    }

    /**
     * 设置标题栏的文字内容与颜色
     */
    protected void setTitleText(CharSequence strId, int color) {
        // The colour is a colour value, not a resource id.
        setTitleText(strId);
        mTitleText.setTextColor(color);
    }

    /**
     * 设置标题栏的文字内容与颜色
     */
    protected void setTitleText(int strId, int color) {
        setTitleText(strId);
        mTitleText.setTextColor(color);
    }

    /**
     * 设置标题栏的点击
     */
    protected void setTitleClickListener(View.OnClickListener onClickListener) {
        mTitleText.setOnClickListener(onClickListener);
    }

    /**
     * Holds buttons built from NavigationBar left-button data; it is emptied on every
     * setNavigationBar call.
     */
    private LinearLayout mLlLeftViewContainer;

    /**
     * Holds right-side buttons from setNavigationBar or enableMenu(List); both clear it before
     * adding.
     */
    private LinearLayout mLlRightViewContainer;

    /**
     * Null-checked because this can be called before firstInit has cached the container.
     */
    protected void cleanRightViewContainer() {
        if (mLlRightViewContainer != null) {
            mLlRightViewContainer.removeAllViews();
        }
    }

    /**
     * 启用标题栏中的返回btn
     */
    public void enableBack(boolean show) {
        // Showing back always hides close. The listener is the shared backClick, so tapping runs
        // closeIMM followed by the subclass goBack.
        if (show) {
            icon_back.setVisibility(View.VISIBLE);
            icon_back.setOnClickListener(backClick);
            icon_close.setVisibility(View.GONE);
        } else {
            icon_back.setVisibility(View.GONE);
            icon_close.setVisibility(View.GONE);
        }
    }

    /**
     * id is a drawable resource for the close icon; close then behaves exactly like back and runs
     * the shared backClick.
     */
    public void enableClose(boolean show, int id) {
        if (show) {
            ViewClickEffect.setAlphaChange(icon_close);
            icon_back.setVisibility(View.GONE);
            icon_close.setImageResource(id);
            icon_close.setOnClickListener(backClick);
            icon_close.setVisibility(View.VISIBLE);
        } else {
            icon_back.setVisibility(View.GONE);
            icon_close.setVisibility(View.GONE);
        }
    }

    protected void enableBack(boolean show, int drawable) {
        enableBack(show);
    }

    /**
     * Shows back and close together: back runs goBack, close runs the caller's listener, and the
     * text cancel button is hidden and unbound.
     */
    public void enableBack(View.OnClickListener onClickListener) {
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(backClick);
        icon_close.setVisibility(View.VISIBLE);
        icon_close.setOnClickListener(onClickListener);
        cancel_text.setVisibility(View.GONE);
        cancel_text.setOnClickListener(null);
    }

    /**
     * Replaces the back icon and its action entirely, so goBack is no longer invoked from this
     * button.
     */
    protected void enableBack(int rid, View.OnClickListener onClickListener) {
        icon_back.setImageResource(rid);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(onClickListener);
        icon_close.setVisibility(View.GONE);
        icon_close.setOnClickListener(null);
        cancel_text.setVisibility(View.GONE);
        cancel_text.setOnClickListener(null);
    }

    /**
     * Text cancel and the icon buttons are exclusive: both icons are hidden and their listeners
     * cleared so hidden views keep no actions.
     */
    protected void enableCancel(View.OnClickListener onClickListener) {
        cancel_text.setVisibility(View.VISIBLE);
        cancel_text.setOnClickListener(onClickListener);
        icon_back.setVisibility(View.GONE);
        icon_back.setOnClickListener(null);
        icon_close.setVisibility(View.GONE);
        icon_close.setOnClickListener(null);
    }


    /**
     * Shared by back and close. The keyboard is closed before goBack, so the next screen does not
     * appear with the keyboard still up.
     */
    private View.OnClickListener backClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeIMM();
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    };

    /**
     * 标题栏中的返回键被按后，应该执行什么操作，由子类实现。
     */
    protected abstract void goBack();

    /**
     * 设置右边按钮是否可以点击
     */
    public void setMenuEnable(boolean bool, int color) {
        // color is a colour resource id. Any exception from the resource lookups is printed and
        // swallowed, which may leave the button only partly updated.
        try {
            right_text.setBackground(getResources().getDrawable(R.drawable.bg_btn_share_activity_save));
            right_text.setEnabled(bool);
            right_text.setTextColor(getResources().getColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果想隐藏右边的菜单按钮。可调用此接口
     */
    public void disableMenu() {
        mMenuButton.setOnClickListener(null);
        mMenuButton.setVisibility(View.GONE);
    }


    /**
     * Rebuilds both bar sides from server data. hide == 1 returns before anything is cleared,
     * keeping the current bar. Otherwise the menu button is hidden and both containers are emptied
     * and refilled.
     */
    public void setNavigationBar(NavigationBar navigationBar, NBarClickListener listener) {
        if (navigationBar.getHide() == 1) {
            return;
        }
        // Fresh map per call, so events from an earlier bar cannot reach newly built buttons.
        eventMap = new HashMap<>();
        mMenuButton.setVisibility(View.GONE);
        // One params instance is shared by every item on both sides. Setting rightMargin later for
        // the right side therefore also changes the params already attached to the left items.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mLlLeftViewContainer.removeAllViews();
        if (navigationBar.getLeftButtons() != null && navigationBar.getLeftButtons().size() != 0) {
            // Custom left buttons replace the built-in back and close icons.
            enableBack(false);
            layoutParams.leftMargin = ViewSizeUtil.getCustomDimen(16);
            List<NavigationBar.Button> leftButtons = navigationBar.getLeftButtons();
            setBar(listener, layoutParams, leftButtons, 1);
        }

        mLlRightViewContainer.removeAllViews();
        if (navigationBar.getRightButtons() != null && navigationBar.getRightButtons().size() != 0) {
            layoutParams.rightMargin = ViewSizeUtil.getCustomDimen(16);
            List<NavigationBar.Button> rightButtons = navigationBar.getRightButtons();
            setBar(listener, layoutParams, rightButtons, 2);
        }

    }


    private Map<Integer, List<NavigationBar.Event>> eventMap;


    /**
     * Inflates a text item when the button has no src, otherwise an image item. It adds the item
     * to the side chosen by direction (1 is left, anything else is right) and wires its events.
     */
    private void setBar(NBarClickListener listener, LinearLayout.LayoutParams layoutParams, List<NavigationBar.Button> rightButtons, int direction) {
        for (NavigationBar.Button button : rightButtons) {
            View item = null;
            if (TextUtils.isEmpty(button.getSrc())) {
                item = View.inflate(this, direction == 1 ? R.layout.title_bar_left_text : R.layout.title_bar_right_text, null);
                TextView mIvRightFirstBtn = (TextView) item;
                // A font of 0 means unset and falls back to 16sp; other values are used as sp
                // directly.
                mIvRightFirstBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.getFont() == 0 ? 16 : button.getFont());
                if (!TextUtils.isEmpty(button.getColor())) {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                    // such as a missing '#'.
                    mIvRightFirstBtn.setTextColor(Color.parseColor(button.getColor()));
                }
                mIvRightFirstBtn.setText(button.getTitle());
                item.setLayoutParams(layoutParams);
            } else {
                item = View.inflate(this, direction == 1 ? R.layout.title_bar_left_img : R.layout.title_bar_right_img, null);
                item.setLayoutParams(layoutParams);
                ImageView itemView = (ImageView) item;
                ImageLoadUtils.load(this, button.getSrc(), itemView);
            }
            (direction == 1 ? mLlLeftViewContainer : mLlRightViewContainer).addView(item);
            if (button.getEvents() != null && button.getEvents().size() != 0) {
                // Events are keyed by the inflated view's id; a later put under the same id
                // replaces the earlier list, and the lookups in the listeners use the clicked
                // view's id.
                eventMap.put(item.getId(), button.getEvents());
                // Seeds the per-view click counter at 0 under the view's own id as tag key;
                // setOnClick reads and increments it.
                item.setTag(item.getId(), 0);
                for (NavigationBar.Event event : button.getEvents()) {
                    // Click and doubleClick share one listener that separates them by timing; any
                    // other event type adds no listener.
                    switch (event.getType()) {
                        case "click":
                        case "doubleClick":
                            setOnClick(listener, item);
                            break;
                        case "longPress":
                            // Finds the first longPress event stored for this view's id and passes
                            // it on, or null if there is none; returning true consumes the press
                            // so no click follows.
                            item.setOnLongClickListener(v -> {
                                NavigationBar.Event event1 = null;
                                List<NavigationBar.Event> mEvent = eventMap.get(v.getId());
                                if (mEvent != null && mEvent.size() != 0) {
                                    for (NavigationBar.Event e : mEvent) {
                                        if (e.getType().equals("longPress")) {
                                            event1 = e;
                                            break;
                                        }
                                    }
                                }
                                listener.onClickListener(event1);
                                return true;
                            });
                            break;
                    }
                }
            }
        }
    }

    /**
     * Field shared by every navigation item. The delayed runnable reads it at dispatch time, while
     * the per-view tag holds the count between taps.
     */
    private int clickNum;

    /**
     * Resolves the click and doubleClick events for the tapped view. Without a doubleClick event a
     * click dispatches at once; with one, taps are counted and a single decision is made 500ms
     * after the first tap.
     */
    private void setOnClick(NBarClickListener listener, View mIvRightFirstBtn) {
        mIvRightFirstBtn.setOnClickListener(v -> {
            List<NavigationBar.Event> mEvent = eventMap.get(v.getId());
            NavigationBar.Event clickEvent = null;
            NavigationBar.Event doubleClickEvent = null;
            if (mEvent != null && mEvent.size() != 0) {
                for (NavigationBar.Event event : mEvent) {
                    if (event.getType().equals("click")) {
                        clickEvent = event;
                    } else if (event.getType().equals("doubleClick")) {
                        doubleClickEvent = event;
                    }
                }
            }
            if (doubleClickEvent != null) {
                // 500ms 内的点击次数决定派发单击还是双击事件
                clickNum = (Integer) v.getTag(v.getId());
                clickNum++;
                v.setTag(v.getId(), clickNum);
                if (clickNum == 1) {
                    NavigationBar.Event finalClickEvent = clickEvent;
                    NavigationBar.Event finalDoubleClickEvent = doubleClickEvent;
                    // Only the first tap of a window schedules the runnable, so one burst of taps
                    // produces exactly one dispatch.
                    mHandler.postDelayed(() -> {
                        listener.onClickListener(clickNum <= 1 ? finalClickEvent : finalDoubleClickEvent);
                        clickNum = 0;
                        v.setTag(v.getId(), clickNum);
                    }, 500);
                }
            } else {
                listener.onClickListener(clickEvent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * 显示标题栏的菜单btn
     */
    public void enableMenu(RightBtnBean btnBean) {
        // A null bean changes nothing. Without src the menu icon is hidden and the bean is shown
        // as right-side text; with src the icon is decoded from src and shown as the menu button.
        if (btnBean != null) {
            if (TextUtils.isEmpty(btnBean.getSrc())) {
                mMenuButton.setVisibility(View.GONE);
                handleRightText(btnBean);
            } else {
                mMenuButton.setVisibility(View.VISIBLE);
                // src carries Base64-encoded image bytes, not a URL, unlike the list version of
                // enableMenu.
                byte[] decode = Base64.decode(btnBean.getSrc(), Base64.DEFAULT);
                // The previous bitmap is kept until the new drawable is set, so the button never
                // draws a recycled bitmap.
                Bitmap oldBitmap = bitmap;
                bitmap = Shadow.getService(IBaseActivityService.class).decodeBitmap(decode);
                int width;
                int height;
                // If either size is 0, the height becomes 28dp and the width follows the bitmap's
                // aspect ratio. For example, a 120x60 bitmap at density 3 gives height 84px and
                // width 120/60 × 84 = 168px; otherwise both sizes are converted from dp.
                if (btnBean.getWidth() == 0 || btnBean.getHeight() == 0) {
                    width = (int) (1.0f * bitmap.getWidth() / bitmap.getHeight() * Utils.dip2px(WgApp.app.getApp(), 28));
                    height = Utils.dip2px(WgApp.app.getApp(), 28);
                } else {
                    width = Utils.dip2px(WgApp.app.getApp(), btnBean.getWidth());
                    height = Utils.dip2px(WgApp.app.getApp(), btnBean.getHeight());
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMenuButton.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    layoutParams.rightMargin = Utils.dip2px(WgApp.app.getApp(), 6);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                    lp.rightMargin = Utils.dip2px(WgApp.app.getApp(), 6);
                    mMenuButton.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                }
                // Needed because the existing params object was changed in place, which alone does
                // not trigger a new layout.
                mMenuButton.requestLayout();
                mMenuButton.setBackground(new BitmapDrawable(getResources(), bitmap));
                // Safe to recycle only now, after the button's background no longer refers to the
                // old bitmap.
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }
                mMenuButton.setOnClickListener(v -> {
                    // The click is handled by the service found through Shadow, which receives
                    // right_text, the view that holds the event tag for the text variant.
                    Shadow.getService(IBaseActivityService.class).menuButtonClick(this, right_text);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }


    /**
     * 在标题栏右侧添加按钮
     */
    public void enableMenu(List<RightBtnBean> rightBtnBeanList) {
        // The container is cleared before the empty check, so an empty list just removes the
        // previous buttons; a null list throws.
        mLlRightViewContainer.removeAllViews();
        // An empty list leaves the menu button's visibility unchanged.
        if (rightBtnBeanList.isEmpty()) return;
        mMenuButton.setVisibility(View.GONE);

        for (int i = 0; i < rightBtnBeanList.size(); i++) {
            RightBtnBean btnBean = rightBtnBeanList.get(i);

            if (TextUtils.isEmpty(btnBean.getSrc())) {
                //文字
                TextView item = (TextView) View.inflate(this, R.layout.title_bar_right_text, null);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnBean.getFontSize() == 0 ? 16 : btnBean.getFontSize());
                if (!TextUtils.isEmpty(btnBean.getColor())) {
                    item.setTextColor(Color.parseColor(btnBean.getColor()));
                }
                item.setText(btnBean.getTitle());
                // The button's event is stored under the item's id as tag key, so the service can
                // read it back from the clicked view.
                item.setTag(item.getId(), btnBean.getEvent());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (i < 0) {
                    layoutParams.rightMargin = ViewSizeUtil.getCustomDimen(16);
                }
                item.setLayoutParams(layoutParams);
                item.setOnClickListener(v -> {
                    Shadow.getService(IBaseActivityService.class).menuButtonArrClick(this, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mLlRightViewContainer.addView(item);
            } else {
                //图片
                ImageView item = (ImageView) View.inflate(this, R.layout.title_bar_right_img, null);
                item.setTag(item.getId(), btnBean.getEvent());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (i < 0) {
                    layoutParams.rightMargin = ViewSizeUtil.getCustomDimen(16);
                }
                item.setLayoutParams(layoutParams);
                // Here src is an image address loaded by ImageLoadUtils, unlike the Base64 data in
                // the single-bean enableMenu.
                ImageLoadUtils.load(this, btnBean.getSrc(), item);
                item.setOnClickListener(v -> {
                    Shadow.getService(IBaseActivityService.class).menuButtonArrClick(this, item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mLlRightViewContainer.addView(item);
            }
        }

    }

    /**
     * An empty title hides the text. Otherwise the colour defaults to black and the size to 16;
     * this size is in dip, while the list buttons use sp, so the two can differ when the system
     * font scale is not 1.
     */
    private void handleRightText(RightBtnBean btnBean) {
        if (!TextUtils.isEmpty(btnBean.getTitle())) {
            right_text.setVisibility(View.VISIBLE);
            right_text.setText(btnBean.getTitle());
            String color = TextUtils.isEmpty(btnBean.getColor()) ? "#000000" : btnBean.getColor();
            right_text.setTextColor(Color.parseColor(color));
            // The event is stored as the view's plain tag, not under an id key, so the service
            // reads it from there on click.
            right_text.setTag(btnBean.getEvent());
            right_text.setIncludeFontPadding(false);
            right_text.setGravity(Gravity.CENTER);
            right_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, btnBean.getFontSize() == 0 ? 16 : btnBean.getFontSize());
            right_text.setOnClickListener(v -> {
                Shadow.getService(IBaseActivityService.class).menuButtonClick(this, right_text);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            right_text.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题栏的菜单btn
     */
    protected void enableMenu(View.OnClickListener onClickListener) {
        // A null listener hides the button instead of leaving it visible with nothing to do.
        if (onClickListener != null) {
            mMenuButton.setVisibility(View.VISIBLE);
            mMenuButton.setOnClickListener(onClickListener);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题栏的菜单btn
     */
    public void enableMenu(View.OnLongClickListener onLongClickListener) {
        // Only adds the long-press listener; visibility and the click listener stay as they were.
        if (onLongClickListener != null) {
            mMenuButton.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * 显示标题栏的菜单btn
     */
    public void enableMenu(int resid, View.OnClickListener onClickListener) {
        // The icon is set only when a listener is given; with a null listener the button is
        // hidden.
        if (onClickListener != null) {
            mMenuButton.setVisibility(View.VISIBLE);
            mMenuButton.setOnClickListener(onClickListener);
            mMenuButton.setImageResource(resid);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题栏的菜单btn
     */
    public void enableMenu(int resid, View.OnLongClickListener onLongClickListener) {
        // Long-press variant: it shows the button with the given icon, or hides it when the
        // listener is null.
        if (onLongClickListener != null) {
            mMenuButton.setVisibility(View.VISIBLE);
            mMenuButton.setOnLongClickListener(onLongClickListener);
            mMenuButton.setImageResource(resid);
        } else {
            mMenuButton.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏菜单按钮
     */
    public void hideCamera() {
        // Hides the menu button only; its listeners stay attached.
        mMenuButton.setVisibility(View.GONE);
    }

    /**
     * 显示标题栏的右侧按钮
     */
    protected void enableRightBtn(int resid, View.OnClickListener onClickListener) {
        // Separate image button on the right, independent of the menu and share buttons; a null
        // listener hides it.
        if (onClickListener != null) {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setOnClickListener(onClickListener);
            right_btn.setImageResource(resid);
        } else {
            right_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Same show-or-hide rule as enableRightBtn, applied to the share button.
     */
    protected void enableShare(int resid, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.setOnClickListener(onClickListener);
            mShareButton.setImageResource(resid);
        } else {
            mShareButton.setVisibility(View.GONE);
        }
    }

    public void setleftText(String text) {
        // Changes only the text; visibility comes from enableCancel.
        cancel_text.setText(text);
    }


    /**
     * 显示标题栏的菜单
     */
    public void enableMenu(String text, View.OnClickListener onClickListener) {
        // Text variant of the menu on right_text; a null listener hides the text.
        if (onClickListener != null) {
            right_text.setVisibility(View.VISIBLE);
            right_text.setOnClickListener(onClickListener);
            right_text.setText(text);
        } else {
            right_text.setVisibility(View.GONE);
        }
    }

    /**
     * Both arguments are colour values, not resource ids.
     */
    public void setBgColor(int titlecolor, int bottolecolor) {
        mTitleBar.setBackgroundColor(titlecolor);
        mBottomSpin.setBackgroundColor(bottolecolor);
    }

    @Override
    protected void onDestroy() {
        // Recycles the last decoded menu bitmap after super.onDestroy, once the screen is
        // finished.
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Slides the bar down by its own height while fading it out over 300ms, then makes it
     * INVISIBLE so it keeps its layout space. If the bar has not been laid out yet, its height is
     * 0 and it only fades.
     */
    public void hideTitleBarWithAni() {
        ObjectAnimator titleBarAni = ObjectAnimator.ofFloat(mTitleBar, "translationY", 0, mTitleBar.getHeight());
        ObjectAnimator titleBarAlpha = ObjectAnimator.ofFloat(mTitleBar, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTitleBar.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.playTogether(titleBarAni, titleBarAlpha);
        animatorSet.start();
    }

    public void showTitleBarWithAni() {
        // Made visible before the animation starts so the slide and fade can be seen; the end
        // listener sets VISIBLE again in case anything changed it meanwhile.
        mTitleBar.setVisibility(View.VISIBLE);
        ObjectAnimator titleBarAni = ObjectAnimator.ofFloat(mTitleBar, "translationY", mTitleBar.getHeight(), 0);
        ObjectAnimator titleBarAlpha = ObjectAnimator.ofFloat(mTitleBar, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTitleBar.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.playTogether(titleBarAlpha, titleBarAni);
        animatorSet.start();
    }

    /**
     * 显示加载界面
     */
    public void showLoadingView() {
        // The guard keeps repeated calls from restarting the spinner's rotation.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingWegit.startRotate();
        }
    }

    /**
     * 隐藏加载界面
     */
    public void hideLoadingView() {
        // Stops the rotation only when the overlay was actually visible, matching showLoadingView.
        if (mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingWegit.stopRotate();
        }
    }

    /**
     * 显示内容界面
     */
    public void showContentWithAni(Animation.AnimationListener aniListener) {
        // Fades the content in over 100ms. setAnimation, unlike startAnimation in
        // hideContentWithAni, does not force a redraw, so the fade starts when the view is next
        // drawn. mContentView must be non-null.
        AlphaAnimation alphaAni = new AlphaAnimation(0, 1);
        if (aniListener != null) {
            alphaAni.setAnimationListener(aniListener);
        }
        alphaAni.setFillAfter(true);
        alphaAni.setDuration(100);
        mContentView.setAnimation(alphaAni);
    }

    /**
     * 隐藏内容界面
     */
    public void hideContentWithAni(Animation.AnimationListener aniListener) {
        // fillAfter keeps the content at alpha 0 after the fade, while the view itself stays
        // VISIBLE.
        AlphaAnimation alphaAni = new AlphaAnimation(1, 0);
        if (aniListener != null) {
            alphaAni.setAnimationListener(aniListener);
        }
        alphaAni.setDuration(100);
        alphaAni.setFillAfter(true);
        mContentView.startAnimation(alphaAni);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A missing target activity does not propagate as an exception; the intent is passed to
        // handleStartActivityError instead.
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            handleStartActivityError(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Holds the activity weakly so that delayed posts do not keep it alive. Posted Runnables run
     * through dispatchMessage, so this handleMessage is reached only by plain messages.
     */
    private static class BaseHandler extends Handler {

        private final WeakReference<Activity> mWeakReference;

        public BaseHandler(Activity mActivity) {
            mWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Activity mActivity = mWeakReference.get();
            super.handleMessage(msg);
        }

    }

    /**
     * Base handler for subclasses: handleMsg runs only while the activity is still reachable
     * through the weak reference, so messages that arrive after it has been collected are dropped.
     */
    public static abstract class MyHandler extends Handler {

        private final WeakReference<BaseTitleActivity> mActivty;

        public MyHandler(BaseTitleActivity activty) {
            mActivty = new WeakReference<>(activty);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseTitleActivity mActivity = mActivty.get();
            super.handleMessage(msg);
            if (mActivity != null) {
                handleMsg(msg);
            }
        }

        public abstract void handleMsg(Message msg);
    }


    /**
     * 改变标题栏背景色及文字颜色
     *
     * @param alpha     透明度
     * @param colorText #ffffff
     * @param colorType 字体颜色 1为白色，其他为黑色
     */
    public void setToolBarAlphaAndColor(double alpha, String colorText, String colorType, double textButtonAlpha) {
        // Builds an #AARRGGBB string by putting the alpha in front of colorText. For example, 0.5
        // with "#ffffff" gives 127, hex "7f", and "#7fffffff", while 0.05 gives 12, which is
        // padded to "0c". colorText must contain exactly one '#', at the front.
        int intAlpha = (int) (alpha * 255);
        String hex = Integer.toHexString(intAlpha);
        String colorCode = "#" + colorText.replace("#", intAlpha < 16 ? "0" + hex : hex);
        mTitleBar.setBackgroundColor(Color.parseColor(colorCode));
        // Fades every direct child of the bar, including text and buttons, independently of the
        // background alpha.
        for (int i = 0; i < mTitleBar.getChildCount(); i++) {
            mTitleBar.getChildAt(i).setAlpha((float) textButtonAlpha);
        }
        // "1" selects the white arrow and white texts; any other value, including null, selects
        // the dark ones.
        if ("1".equals(colorType)) {
            icon_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_while));
            mTitleText.setTextColor(getResources().getColor(R.color.white));
            right_text.setTextColor(getResources().getColor(R.color.white));
            cancel_text.setTextColor(getResources().getColor(R.color.white));
        } else {
            icon_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_b));
            mTitleText.setTextColor(getResources().getColor(R.color._1E2028));
            right_text.setTextColor(getResources().getColor(R.color._1E2028));
            cancel_text.setTextColor(getResources().getColor(R.color._1E2028));
        }
    }

    public void setRightTextPopup(String text, View.OnClickListener listener) {
        // Shows the text popup and binds the click to the whole popup container, not only its text
        // view.
        mLlRightTextPopup.setVisibility(View.VISIBLE);
        mTvRightTextPopup.setText(text);
        mLlRightTextPopup.setOnClickListener(listener);
    }

    public void setRightBtnPopup(String text, View.OnClickListener listener) {
        // Same as the text popup, but for the button popup container.
        mLlRightBtnPopup.setVisibility(View.VISIBLE);
        mTvRightBtnPopup.setText(text);
        mLlRightBtnPopup.setOnClickListener(listener);
    }



}
