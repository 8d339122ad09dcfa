/*
 * Runs a quick-fill panel that swaps the title editor for an embedded web page and moves goods
 * data between that page and the activity's GoodsConfigManager. updateDataCallH5 builds a
 * QuickGenGoodsBean from the manager, stores its JSON in preferences under BIZ_QuickGenGoods and
 * sends a type-34 message to the page. The page answers through JavascriptHandler with keyed
 * messages, dispatched on the UI thread. saveQuickGenGoods reads that preference back, writes it
 * into ShareData, the format config and the SKU wrapper, and passes a SkuSettingBean to a
 * callback. The remaining members track the keyboard, animate the toggle bar and expand or look up
 * cells in the config RecyclerView.
 */
package com.draterex.dragon.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.adapter.EditConfigRecyclerAdapter;
import com.draterex.dragon.bean.QuickGenGoodsBean;
import com.draterex.dragon.bean.SkuDataWrapper;
import com.draterex.dragon.bean.SkuSettingBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.goods_config.GoodsConfig;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsFormatConfig;
import com.draterex.dragon.goods_config.GoodsNumConfig;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsTotalStockConfig;
import com.draterex.dragon.goods_config.SkuManager;
import com.draterex.dragon.goods_config.ToggleData;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.elronor.wgcommon.OnWebViewListener;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.CustomToastUtils;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.utils.InputMethodUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Set the callbacks before the page can send messages. Register the keyboard listener with
 * addKeyboardListener, and call onDestroy to remove it and to clear the stored JSON.
 */
public class QuickPublishingPanel {

    /**
     * Created once in initWebView and may be an X5WebView or a platform WebView, so every view
     * operation casts it to View.
     */
    private WebViewCommon mWebView;

    /**
     * 商品title
     */
    private String titleTemp;

    /**
     * Preference key holding the bean's JSON. updateDataCallH5 writes it, saveQuickGenGoods and
     * hideQuickPublish read it, and hideQuickPublish and onDestroy reset it to an empty string.
     */
    public static final String BIZ_QuickGenGoods = "js_BIZ_QuickGenGoods";

    private ShareActivity activity;

    private View rootView;

    /**
     * Recomputed on every global layout pass by the listener built in addKeyboardListener.
     */
    public boolean isKeyboardShow = false;

    /**
     * Last state reported to the keyboard listener; null until the first layout pass, so that pass
     * always reports.
     */
    public Boolean keyboardState = null;

    /**
     * 页面地址
     */
    private String url ="#/goods/quick_creation";

    /**
     * Container hidden while the panel is shown; its measured height at construction time sizes
     * the web view.
     */
    private View editViewParent;

    private GoodsConfigManager goodsConfigManager;

    private boolean isInit = false;

    private CommCallBack<String> onFocusToAttrCallback;

    private FrameLayout webViewParent;

    private EditText editView;

    //webView滚动到最顶部，通知父布局拦截，反之同样

    private boolean webViewScrollUp = false;
    /**
     * Only when this and webViewScrollUp are both true does webViewDisallowInterceptTouchEvent let
     * the parent intercept touches.
     */
    private boolean webViewScrollToBottom = false;

    /**
     * JSON of the last snapshot sent, used to skip quick-mode updates that would resend identical
     * data.
     */
    private String quickGenGoodsTemp = "";

    /**
     * Set by onPageFinished; updateQuiteBarState shows the bar only after this is true.
     */
    private boolean webViewLoadFinish = false;

    private CommCallBack<Boolean> onWebViewLoadFinish;

    private OnWebViewTouchListener onWebViewTouchListener;

    /**
     * Main-looper handler used for the delayed save callback, the debounced update and work
     * deferred until after a cell expands.
     */
    private Handler callHandler;

    /**
     * Reused snapshot that updateDataCallH5 fills field by field; saveQuickGenGoods replaces it
     * with the parsed preference JSON.
     */
    private QuickGenGoodsBean quickGenGoodsBean;

    private CommCallBack<Boolean> onCheckDataChangeCallback;

    private CommCallBack<Boolean> onOpenPopModalCallback;

    private CommCallBack<SkuSettingBean> onSaveQuickGenGoodsCallback;

    /**
     * parent must contain se, se_web_view_fl and et_title, and root must contain the quick bar
     * views, or the lookups return null and later calls fail.
     */
    public QuickPublishingPanel(ShareActivity activity, View root, View parent) {
        callHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.rootView = root;
        editViewParent = parent.findViewById(R.id.se);
        webViewParent = parent.findViewById(R.id.se_web_view_fl);
        editView = parent.findViewById(R.id.et_title);
        editView.setTag(0);
        goodsConfigManager = activity.getmGoodsConfigManager();
        quickBarLayout = root.findViewById(R.id.quick_publishing_tip_rl);
        quick_im = root.findViewById(R.id.quick_im);
        quick_tv = root.findViewById(R.id.quick_tv);
        quick_ip = root.findViewById(R.id.quick_ip);
        quick_ll = root.findViewById(R.id.quick_ll);
        if (!isInit) {
            isInit = true;
            // If the parent has not been measured yet this height is 0; the page can resize the
            // view later through modifyWebview.
            initWebView(editViewParent.getMeasuredHeight());
        }
        // The bar toggles the panel, and the container's visibility is the single source of which
        // mode is active.
        quick_ll.setOnClickListener(v -> {
            if (webViewParent.getVisibility() != View.VISIBLE) {
                showQuickPublish();
            } else {
                hideQuickPublish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        quickGenGoodsBean = new QuickGenGoodsBean();
    }

    public void setOnFocusToAttrCallback(CommCallBack<String> commCallBack) {
        this.onFocusToAttrCallback = commCallBack;
    }

    public void setOnWebViewLoadFinish(CommCallBack<Boolean> onWebViewLoadFinish) {
        this.onWebViewLoadFinish = onWebViewLoadFinish;
    }

    public void setOnWebViewTouchListener(OnWebViewTouchListener onWebViewTouchListener) {
        this.onWebViewTouchListener = onWebViewTouchListener;
    }

    public void setOnCheckDataChangeCallback(CommCallBack<Boolean> onCheckDataChangeCallback) {
        this.onCheckDataChangeCallback = onCheckDataChangeCallback;
    }

    public void setOnOpenPopModalCallback(CommCallBack<Boolean> onOpenPopModalCallback) {
        this.onOpenPopModalCallback = onOpenPopModalCallback;
    }


    public void setOnSaveQuickGenGoodsCallback(CommCallBack<SkuSettingBean> onSaveQuickGenGoodsCallback) {
        this.onSaveQuickGenGoodsCallback = onSaveQuickGenGoodsCallback;
    }

    /**
     * 初始化webView
     */
    private void initWebView(int webH) {

        mWebView = WebViewCommonUtil.getWebview(activity);

        mWebView.setBackgroundColor(Color.parseColor("#efeff4"));

        ((View) mWebView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs on every touch before the view handles it; returning false below leaves
                // normal web view handling in place.
                webViewDisallowInterceptTouchEvent();
                if (onWebViewTouchListener != null) {
                    onWebViewTouchListener.onWebViewTouch(v);
                }
                return false;
            }
        });

        WebViewCommonUtil.intWebSetting(activity, null, mWebView, getJavaScriptHandler(), new OnWebViewListener() {
            @Override
            public void onStartActivity() {
            }

            @Override
            public void onPageFinished(boolean isClose) {
                webViewLoadFinish = true;
                if (onWebViewLoadFinish != null) {
                    onWebViewLoadFinish.result(true);
                }
            }
        });

        // The page is loaded only when the quick-publish switch preference is on; otherwise the
        // view is still attached but empty.
        boolean isQuickOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "QUICK_PUBLISH_SWITCH", false);

        if (null != mWebView && isQuickOpen) {

            // The final address is host, hash route, user token and the activate_entrance
            // parameter from getEditType, e.g.
            // ...#/goods/quick_creation?token=T&activate_entrance=1.
            url = UrlConfig.getHost() + url + "?token=" + WgUser.getUser().getToken()
                    + getEditType();

            mWebView.setOriUrl(url);
            mWebView.loadUrl(url);
            mWebView.setCurrentUrl(url);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webH);

        // Adds the web view under the container, so showing or hiding webViewParent shows or hides
        // the page.
        webViewParent.addView((View) mWebView, params);
    }

    public void clearWebViewFocus() {
        // No-op before initWebView has created the view.
        if(mWebView==null) return;

        ((View) mWebView).clearFocus();
    }

    private void webViewDisallowInterceptTouchEvent() {

        // true asks the parent not to intercept the current gesture; only the both-edges case
        // hands the gesture back.
        boolean isPower = true;

        if (webViewScrollUp && webViewScrollToBottom) {
            isPower = false;
        }

        // requestDisallowInterceptTouchEvent is called on whichever concrete type was created,
        // since the two have no shared type here.
        if (mWebView instanceof X5WebView) {
            X5WebView x5WebView = (X5WebView) mWebView;
            x5WebView.requestDisallowInterceptTouchEvent(isPower);
        } else {
            WebView webView = (WebView) mWebView;
            webView.requestDisallowInterceptTouchEvent(isPower);
        }
    }

    /**
     * Incoming messages are JSON such as {"key":"modifyWebview","value":...}. Work is posted
     * through webViewParent so it runs on the UI thread. A missing key, an unknown key or invalid
     * JSON does nothing beyond a printed stack trace.
     */
    private JavascriptHandler getJavaScriptHandler() {

        return new JavascriptHandler(activity, new JavascriptHandler.CallBack() {

            @Override
            public void quickGenGoods(final String value) {
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                webViewParent.post(() -> {
                    try {
                        JSONObject valueObj = new JSONObject(value);
                        if (!valueObj.has("key")) {
                            return;
                        }
                        String key = valueObj.getString("key");
                        Object object = null;
                        if (valueObj.has("value")) {
                            object = valueObj.get("value");
                        }

                        // Keys are matched case-insensitively; focusEditor is accepted and
                        // ignored.
                        if ("saveQuickGenGoods".equalsIgnoreCase(key)) {
                            saveQuickGenGoods();
                        } else if ("focusToAttr".equalsIgnoreCase(key)) {
                            focusToAttr(object);
                        } else if ("openPopModal".equalsIgnoreCase(key)) {
                            openPopModal(object);
                        } else if ("modifyWebview".equalsIgnoreCase(key)) {
                            modifyWebview(object);
                        } else if ("focusEditor".equalsIgnoreCase(key)) {
                            // focusEditor 不做处理
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * The value's string form is the field key. For purchasePrice, the request is dropped with a
     * toast unless price item 1 exists and is editable; other keys go straight to
     * onFocusToAttrCallback.
     */
    private void focusToAttr(Object object) {
        if (object == null || TextUtils.isEmpty(object.toString())) {
            return;
        }
        String key = object.toString();
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if ("purchasePrice".equalsIgnoreCase(key)) {
                // The manager is re-read from the activity on each use rather than relying on the
                // copy taken in the constructor.
                goodsConfigManager = activity.getmGoodsConfigManager();
                GoodsRemarkPriceBean goodsRemarkPriceBean = goodsConfigManager.getGoodsRemarkPriceBeanItem(1);
                if (goodsRemarkPriceBean == null || !goodsRemarkPriceBean.isEdit) {
                    CustomToastUtils.showCusCenterText("拿货价已隐藏");
                    return;
                }
            }
            if (onFocusToAttrCallback == null) {
                return;
            }
            onFocusToAttrCallback.result(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CommCallBack<Boolean> onSaveCallback;

    /**
     * 保存
     */
    public void save(CommCallBack<Boolean> commCallBack) {
        onSaveCallback = commCallBack;
        if (webViewParent.getVisibility() != View.VISIBLE) {
            if (onSaveCallback != null) {
                onSaveCallback.result(true);
            }
            return;
        }

        InputMethodUtils.hideInputSoft(editView);

        clearWebViewFocus();

        callH5Save();
        callHandler.postDelayed(saveRunnable, 500);
    }

    /**
     * Reads onSaveCallback when it fires, so a later save call replaces the callback that a
     * pending run will use.
     */
    private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            if (onSaveCallback != null) {
                onSaveCallback.result(true);
            }
        }
    };

    /**
     * true only while the web container is visible, meaning quick mode is active.
     */
    public boolean getWebViewState() {
        if (webViewParent == null) {
            return false;
        }
        if (webViewParent.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * h5打开弹框的回调
     */
    private void openPopModal(Object object) {
        if (onOpenPopModalCallback == null) {
            return;
        }
        onOpenPopModalCallback.result(true);
    }

    /**
     * value must arrive as a JSON string, e.g. "{\"height\":420}". A nested object would come from
     * JSONObject.get as a JSONObject, fail the String check and be ignored. Without height nothing
     * changes.
     */
    private void modifyWebview(Object object) {
        if (object == null) {
            return;
        }
        if (!(object instanceof String)) {
            return;
        }
        String value = object.toString();
        try {
            JSONObject valueObj = new JSONObject(value);
            if (!valueObj.has("height")) {
                return;
            }
            int height = valueObj.getInt("height");
            webViewParent.post(() -> {
                // height is in dp and is converted with DeviceManager.dip2px before replacing the
                // web view's layout params.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(activity, height));
                ((View) mWebView).setLayoutParams(params);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 快速生成商品
     */
    private void saveQuickGenGoods() {
        if (webViewParent.getVisibility() != View.VISIBLE) {
            return;
        }
        String json = PrefsUtils.loadPrefString(activity, BIZ_QuickGenGoods, "");

        if (TextUtils.isEmpty(json)) {
            return;
        }

        quickGenGoodsBean = GsonUtils.parseJSON(json, QuickGenGoodsBean.class);

        if (quickGenGoodsBean == null) {
            return;
        }

        // On success the callback receives the new SKU settings; if updateGoodsConfigData fails it
        // receives null.
        SkuSettingBean skuSettingBean = updateGoodsConfigData(true);

        if (onSaveQuickGenGoodsCallback == null) {
            return;
        }

        onSaveQuickGenGoodsCallback.result(skuSettingBean);
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * The lambda is built only on the first call, so it keeps the listener passed then; later
     * calls register that same instance again on the root's observer.
     */
    public void addKeyboardListener(KeyboardStateChangeListener listener) {
        if (onGlobalLayoutListener == null) {
            onGlobalLayoutListener = () -> {
                try {
                    Rect r = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = activity.getWindow().getDecorView().getHeight();
                    // The keyboard counts as shown when the hidden strip below the visible frame
                    // exceeds status plus navigation bar height. Example: decor 2400, visible
                    // bottom 1500, bars 80+120 gives diff 900 > 200, so shown; with bottom 2280,
                    // diff 120, so hidden.
                    int heightDiff = screenHeight - r.bottom;
                    int num = ViewSizeUtil.getStatusBarHeight(activity) + CommonUtils.getNavigationBarHeight(activity);
                    isKeyboardShow = heightDiff > num;
                    // Reports only transitions, so repeated layouts with the same keyboard state
                    // are silent.
                    if (listener != null && (keyboardState == null
                            || keyboardState.booleanValue() != isKeyboardShow)) {

                        keyboardState = isKeyboardShow;

                        listener.onKeyboardStateChange(isKeyboardShow);
                        // When the keyboard closes in quick mode the web view drops focus.
                        if (!isKeyboardShow && QuickPublishingPanel.this.getWebViewState()) {
                            clearWebViewFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * The bar is hidden whenever the quick-publish switch preference is off. Otherwise it shows
     * only when isOpen is true and the page has finished loading. quick_ip is hidden whenever
     * ModuleInterfaceServerTool.getKeyboardSate() returns true.
     */
    public void updateQuiteBarState(boolean isOpen) {

        try {
            boolean isQuickOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "QUICK_PUBLISH_SWITCH", false);
            if (!isQuickOpen) {
                quickBarLayout.setVisibility(View.GONE);
                return;
            }

            if (isOpen && webViewLoadFinish) {
                if (ModuleInterfaceServerTool.getKeyboardSate()) {
                    quick_ip.setVisibility(View.GONE);
                } else {
                    quick_ip.setVisibility(View.VISIBLE);
                }
                quickBarLayout.setVisibility(View.VISIBLE);

                startAnim();
            } else {
                quickBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View quickBarLayout;
    private ImageView quick_im;
    private TextView quick_tv;
    private View quick_ll, quick_ip;
    private AnimatorSet animationSet;

    /**
     * Slides quick_ll in from 100 dp to the right to -10 px while fading it in over 300 ms, then
     * settles it to 0 with a bounce over another 300 ms. Each call replaces animationSet, and
     * onDestroy cancels only the latest.
     */
    private void startAnim() {
        animationSet = new AnimatorSet();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(quick_ll, "translationX", DeviceManager.dip2px(activity, 100), -10f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(quick_ll, "alpha", 0f, 100f);
        set.setDuration(300);
        set.playTogether(anim1, anim2);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(quick_ll, "translationX", -10f, 0f);

        anim4.setInterpolator(new BounceInterpolator());
        anim4.setDuration(300);

        animationSet.playSequentially(set, anim4);

        animationSet.start();
    }

    /**
     * Enters quick mode: hides the editor and keyboard, shows the page, sends a non-quick
     * snapshot, switches the bar to its clear state and persists the mode flag.
     */
    public void showQuickPublish() {
        editViewParent.setVisibility(View.GONE);
        editView.clearFocus();
        InputMethodUtils.hideInputSoft(editView);
        webViewParent.setVisibility(View.VISIBLE);

        // Non-quick mode bypasses the duplicate check and records tempSaveQuickGoods and titleTemp
        // as the baseline that hideQuickPublish compares against.
        updateDataCallH5(false);

        quick_im.setImageResource(R.drawable.icon_quick_clear);
        quick_tv.setText("清空填充内容");
        quick_tv.setTextColor(ContextCompat.getColor(activity, R.color._1E2028));

        PrefsUtils.savePrefBoolean(activity, "SHARE_ACTIVITY_IS_QUICK_PUBLISH", true);
    }

    /**
     * Leaves quick mode, restores the title captured when the panel opened and checks whether the
     * filled data differs from the baseline. Unchanged data refocuses the editor; changed data
     * fires onCheckDataChangeCallback.
     */
    private void hideQuickPublish() {
        // Read before the next line clears the preference, so the comparison below still sees the
        // page's latest data.
        String jsonTemp = PrefsUtils.loadPrefString(activity, BIZ_QuickGenGoods, "");
        PrefsUtils.savePrefString(activity, BIZ_QuickGenGoods, "");

        editViewParent.setVisibility(View.VISIBLE);
        webViewParent.setVisibility(View.GONE);

        quick_im.setImageResource(R.drawable.icon_quick_vector);
        quick_tv.setTextColor(ContextCompat.getColor(activity, R.color._49C167));
        quick_tv.setText("快捷填充价格与规格");

        updateTitle(titleTemp);

        // The lambda ignores its argument and is only invoked when nothing changed.
        checkChangeData(jsonTemp, aBoolean -> editView.requestFocus());

        // Sent after the container is hidden; callH5Clear has no visibility check, so this still
        // reaches the page.
        callH5Clear();

        PrefsUtils.savePrefBoolean(activity, "SHARE_ACTIVITY_IS_QUICK_PUBLISH", false);
    }

    /**
     * 判断数据是否有变化
     */
    private void checkChangeData(String json, CommCallBack<Boolean> navigatorEditViewCallback) {
        try {
            JSONObject jsonObj1 = new JSONObject(tempSaveQuickGoods);
            JSONObject jsonObj2 = new JSONObject(json);
            if (jsonObj1.has("title")) {
                jsonObj1.remove("title");
            }
            if (jsonObj2.has("title")) {
                jsonObj2.remove("title");
            }
            if (jsonObj1.toString().equalsIgnoreCase(jsonObj2.toString())) {
                if (navigatorEditViewCallback != null) {
                    navigatorEditViewCallback.result(false);
                }
                return;
            }
            if (onCheckDataChangeCallback != null) {
                onCheckDataChangeCallback.result(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组件展开并滚动到底部
     */
    public void expandAndScrollToBottom(RecyclerView recyclerView, ScrollView scrollView) {
        InputMethodUtils.hideInputSoft(editView);
        webViewParent.post(() -> {
            expandCell(recyclerView, aBoolean -> {
                webViewParent.postDelayed(() -> {
                    scrollToggleToTop(recyclerView, scrollView);
                    webViewParent.post(() -> CustomToastUtils.showCusCenterText("已填充内容需手动清除"));
                }, 300);
            });
        });
    }

    /**
     * smoothScrollBy is relative, so this adds the RecyclerView's top offset within its parent to
     * the current scroll position.
     */
    private void scrollToggleToTop(RecyclerView recyclerView, ScrollView scrollView) {
        if (recyclerView == null) {
            return;
        }
        if (scrollView == null) {
            return;
        }
        try {
            int y = recyclerView.getTop();
            scrollView.smoothScrollBy(0, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeKeyboardListener() {
        if (onGlobalLayoutListener == null) {
            return;
        }
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 页面销毁时的清理
     */
    public void onDestroy() {
        removeKeyboardListener();
        PrefsUtils.savePrefString(activity, BIZ_QuickGenGoods, "");
        if (callHandler != null) {
            callHandler.removeCallbacks(callRunnable);
        }
        if (animationSet != null) {
            animationSet.cancel();
        }
    }

    public interface KeyboardStateChangeListener {
        /**
         * The argument is the new keyboard visibility: true when it opened.
         */
        void onKeyboardStateChange(boolean isChange);
    }

    public interface OnWebViewTouchListener {
        void onWebViewTouch(View view);
    }

    /**
     * Expands the config cell, then finds the cell for key and opens the keyboard on its EditText.
     * If expansion just happened, the lookup is posted to the main loop, because
     * findViewByPosition returns null for items not yet laid out.
     */
    public void smoothScrollToCell(ScrollView scrollView, RecyclerView recyclerView, String key, final int num) {
        if (scrollView == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {

            expandCell(recyclerView, aBoolean -> {
                if (aBoolean) {
                    smoothScrollToCell(scrollView, getScrollItemView(recyclerView, key), key, num);
                } else {
                    callHandler.post(() -> {
                        smoothScrollToCell(scrollView, getScrollItemView(recyclerView, key), key, num);
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展开目标组件，已展开时回调 true，否则展开后回调 false
     */
    private void expandCell(RecyclerView recyclerView, CommCallBack<Boolean> callback) {
        try {
            int position = getCelleViewPosition(recyclerView, new CellType(-1, 0));

            EditConfigRecyclerAdapter adapter = (EditConfigRecyclerAdapter) recyclerView.getAdapter();
            ToggleData editGoodsConfig = (ToggleData) adapter.getData().get(position);
            if (!editGoodsConfig.isExpanded()) {
                // Callbacks run synchronously; false tells callers the expansion is new and the
                // layout has not caught up.
                adapter.expand(position);
                if (callback != null) {
                    callback.result(false);
                }
                return;
            }
            if (callback != null) {
                callback.result(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps key to a cell type and an adapter position, then to the attached view. Returns null for
     * an unknown key, no matching item, or a view that is not currently laid out.
     */
    private View getScrollItemView(RecyclerView recyclerView, String key) {
        if (recyclerView == null) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            CellType cellType = getViewType(key);

            if (cellType == null) {
                return null;
            }

            int itemViewPosition = getCelleViewPosition(recyclerView, cellType);

            if (itemViewPosition < 0) {
                return null;
            }

            View selectedView = recyclerView.getLayoutManager().findViewByPosition(itemViewPosition);

            if (selectedView == null) {
                return null;
            }

            return selectedView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据类型获取同类cell中第position个在列表中的位置，-1 表示取最后一个
     */
    private int getCelleViewPosition(RecyclerView recyclerView, CellType cellType) {
        if (recyclerView == null) {
            return -1;
        }
        if (cellType == null) {
            return -1;
        }
        EditConfigRecyclerAdapter adapter = (EditConfigRecyclerAdapter) recyclerView.getAdapter();
        int count = adapter.getItemCount();
        List<Integer> temp = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItem(i).getItemType();
            if (type == cellType.type) {
                temp.add(i);
            }
        }

        if (temp.size() <= cellType.position) {
            return -1;
        }

        int position;

        if (cellType.position == -1) {
            position = temp.get(temp.size() - 1);
        } else {
            position = temp.get(cellType.position);
        }

        if (position >= count) {
            return -1;
        }

        return position;
    }

    /**
     * type is compared with the adapter item's getItemType; position indexes among items of that
     * type only.
     */
    public static class CellType {
        public int type;
        /**
         * 同类cell中的序号，-1 表示最后一个
         */
        public int position;

        public CellType(int type, int position) {
            this.type = type;
            this.position = position;
        }
    }

    /**
     * formats and colors share type 3. price takes the first type-2 item and purchasePrice the
     * last. Unknown keys return null.
     */
    private CellType getViewType(String key) {
        CellType cellType = null;
        if ("stock".equalsIgnoreCase(key)) {
            cellType = new CellType(5, 0);
        } else if ("formats".equalsIgnoreCase(key) || "colors".equalsIgnoreCase(key)) {
            cellType = new CellType(3, 0);
        } else if ("price".equalsIgnoreCase(key)) {
            cellType = new CellType(2, 0);
        } else if ("purchasePrice".equalsIgnoreCase(key)) {
            cellType = new CellType(2, -1);
        } else if ("goodsNum".equalsIgnoreCase(key)) {
            cellType = new CellType(0, 0);
        }
        return cellType;
    }

    /**
     * Despite its name, this overload only opens the soft keyboard on the field found by findEdit;
     * nothing happens when no field matches.
     */
    private void smoothScrollToCell(ScrollView scrollView, View cellView, String key, final int num) {
        if (scrollView == null) {
            return;
        }
        if (cellView == null) {
            return;
        }
        try {
            EditText editText = findEdit(cellView, key);
            if (editText == null) {
                return;
            }
            InputMethodUtils.showSoftKeyBoard(editText, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * price and purchasePrice use the same view id, but in different cells chosen by getViewType.
     * stock, formats and colors return null, so no keyboard opens for them.
     */
    private EditText findEdit(View cellView, String key) {
        if (cellView == null) {
            return null;
        }
        if (!(cellView instanceof ViewGroup)) {
            return null;
        }
        if ("price".equalsIgnoreCase(key)) {
            return cellView.findViewById(R.id.me_price);
        }
        if ("purchasePrice".equalsIgnoreCase(key)) {
            return cellView.findViewById(R.id.me_price);
        }
        if ("goodsNum".equalsIgnoreCase(key)) {
            return cellView.findViewById(R.id.item_content);
        }
        return null;
    }

    /**
     * Pushes the parsed bean into ShareData (SKUs, goods number, title, and colors and formats as
     * JSON strings), the SKU wrapper and the format config. It then recomputes total stock and
     * builds the result. Returns null when there is no bean or manager, or on any exception.
     */
    private SkuSettingBean updateGoodsConfigData(boolean flag) {
        if (quickGenGoodsBean == null) {
            return null;
        }
        try {
            goodsConfigManager = activity.getmGoodsConfigManager();

            if (goodsConfigManager == null) {
                return null;
            }

            ShareData shareData = goodsConfigManager.getShareData();

            if (shareData != null) {

                shareData.skus = quickGenGoodsBean.getSkus();
                SkuManager skuManager = goodsConfigManager.getSkuManager();
                if (skuManager != null) {
                    SkuDataWrapper skuDataWrapper = skuManager.getSkuDataWrapper();
                    if (skuDataWrapper != null) {
                        skuDataWrapper.setSkus(shareData.skus);
                    }
                }
                shareData.goodsNo = quickGenGoodsBean.getGoodsNum();
                goodsConfigManager.setShareDataGoodsNo(shareData.goodsNo);
                // updateTitle also rewrites the title editor's text, so quick results become
                // visible there.
                updateTitle(quickGenGoodsBean.getTitle());

                shareData.colors = GsonUtils.toJson(quickGenGoodsBean.getColors());
                shareData.formats = GsonUtils.toJson(quickGenGoodsBean.getFormats());

            }

            GoodsFormatConfig goodsFormatConfig = goodsConfigManager.getGoodsFormatConfigItem();

            // With no existing format config, a new one is appended to the list from
            // getSubItemData.
            if (goodsFormatConfig == null) {
                List<GoodsConfig> config =
                        goodsConfigManager.getSubItemData();

                if (config == null) {
                    config = new ArrayList<>();
                }
                goodsFormatConfig = new GoodsFormatConfig();
                goodsFormatConfig.setFormats(quickGenGoodsBean.getFormats());
                goodsFormatConfig.setColors(quickGenGoodsBean.getColors());
                config.add(goodsFormatConfig);
            } else {
                goodsFormatConfig.setFormats(quickGenGoodsBean.getFormats());
                goodsFormatConfig.setColors(quickGenGoodsBean.getColors());
            }

            goodsConfigManager.updateTotalStock(true, false);

            SkuSettingBean skuSettingBean = updateSkuData(goodsConfigManager);

            return skuSettingBean;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bundles the bean's formats, colors and SKUs with the price entries carried over from the
     * previous SKUs.
     */
    private SkuSettingBean updateSkuData(GoodsConfigManager goodsConfigManager) {

        if (goodsConfigManager == null) {
            return null;
        }

        SkuSettingBean skuSettingBean = new SkuSettingBean();

        skuSettingBean.formats = quickGenGoodsBean.getFormats();
        skuSettingBean.colors = quickGenGoodsBean.getColors();
        skuSettingBean.skus = quickGenGoodsBean.getSkus();

        skuSettingBean.skuPriceMap = updateSkuPriceMap(goodsConfigManager, quickGenGoodsBean.getSkus());

        return skuSettingBean;

    }


    /**
     * Keeps old per-SKU price entries whose key equals a new SKU id, ignoring case, under the old
     * key's spelling. Example: old keys {s1,s2} with new ids [S1,s3] gives {s1: old s1 prices}.
     * Empty result for no SKUs, a lone "default" SKU, no ShareData or no old map.
     */
    private HashMap<String, HashMap<Integer, String>> updateSkuPriceMap(GoodsConfigManager goodsConfigManager, List<SkusBean> skuList) {
        HashMap<String, HashMap<Integer, String>> skuPriceMap = new HashMap<>();
        if (skuList == null || skuList.size() == 0) {
            return skuPriceMap;
        }
        if (skuList.size() == 1 && "default".equalsIgnoreCase(skuList.get(0).getId())) {
            return skuPriceMap;
        }
        ShareData shareData = goodsConfigManager.getShareData();
        if (shareData == null) {
            return skuPriceMap;
        }
        HashMap<String, HashMap<Integer, String>> oldSkuMap = shareData.skuPriceMap;
        if (oldSkuMap == null || oldSkuMap.size() == 0) {
            return skuPriceMap;
        }
        for (SkusBean skusBean : skuList) {
            Set<String> keys = oldSkuMap.keySet();
            for (String key : keys) {
                if (key.equalsIgnoreCase(skusBean.getId())) {
                    skuPriceMap.put(key, oldSkuMap.get(key));
                }
            }
        }
        return skuPriceMap;
    }

    /**
     * Requires ShareData and a non-empty sourceList; both the item title and the first source's
     * title are overwritten. A null or empty title shows as an empty editor.
     */
    private void updateTitle(String title) {
        goodsConfigManager = activity.getmGoodsConfigManager();
        if (goodsConfigManager == null) {
            return;
        }
        ShareData shareData = goodsConfigManager.getShareData();
        shareData.title = title;
        shareData.sourceList.get(0).title = title;
        editView.setText(TextUtils.isEmpty(shareData.title) ? "" : shareData.title);
    }

    /**
     * Produces the activate_entrance query part: 2 for isMyAlbumWithoutNewEdit, else 1 when
     * item_id is set, else 0. Returns "" only without a manager.
     */
    private String getEditType() {
        goodsConfigManager = activity.getmGoodsConfigManager();
        if (goodsConfigManager == null) {
            return "";
        }
        ShareData shareData = goodsConfigManager.getShareData();
        int type = -1;
        if (shareData.isMyAlbumWithoutNewEdit()) {
            type = 2;
        } else if (!TextUtils.isEmpty(shareData.item_id)) {
            type = 1;
        } else {
            type = 0;
        }
        if (type == -1) {
            return "";
        }
        return "&activate_entrance=" + type;
    }

    /**
     * Baseline JSON captured by a non-quick update when the panel opens.
     */
    private String tempSaveQuickGoods = "";

    //////////  call H5 - begin   //////////

    public void updateDataCallH5Delay(boolean isDelay) {
        if (callHandler == null) {
            return;
        }
        callHandler.removeCallbacks(callRunnable);
        if (isDelay) {
            callHandler.postDelayed(callRunnable, 1000);
            return;
        }
        updateDataCallH5(true);
    }

    public void updateDataCallH5() {
        updateDataCallH5(true);
    }

    /**
     * Always a quick-mode update, matching what updateDataCallH5Delay debounces.
     */
    private Runnable callRunnable = () -> updateDataCallH5(true);

    /**
     * @param isQuick 快速填充模式
     */
    public void updateDataCallH5(boolean isQuick) {
        try {
            goodsConfigManager = activity.getmGoodsConfigManager();

            if (goodsConfigManager == null) {
                return;
            }

            if (quickGenGoodsBean == null) {
                quickGenGoodsBean = new QuickGenGoodsBean();
            }

            ShareData shareData = goodsConfigManager.getShareData();

            if (shareData != null) {
                GoodsTotalStockConfig goodsTotalStockConfig = goodsConfigManager.getGoodsTotalStockConfigItem();
                // Total stock is sent only when it is set and there are no SKUs; otherwise it is
                // cleared so stale stock is not sent.
                if (goodsTotalStockConfig != null && goodsTotalStockConfig.getTotalStock() != null
                        && (shareData.skus == null || shareData.skus.size() == 0)) {
                    quickGenGoodsBean.setTotalStock(String.valueOf(goodsTotalStockConfig.getTotalStock()));
                } else {
                    quickGenGoodsBean.setTotalStock(null);
                }
                quickGenGoodsBean.setSkus(shareData.skus);

                GoodsNumConfig goodsNumConfig = goodsConfigManager.getGoodsGoodsNumConfigItem();
                if (goodsNumConfig != null) {
                    // Also writes the config's goods number back into ShareData, keeping the two
                    // in step.
                    shareData.goodsNo = goodsNumConfig.getNum();
                    quickGenGoodsBean.setGoodsNum(shareData.goodsNo);
                }
                quickGenGoodsBean.setTitle(shareData.title);
            }

            GoodsFormatConfig goodsFormatConfig = goodsConfigManager.getGoodsFormatConfigItem();

            if (goodsFormatConfig != null) {
                quickGenGoodsBean.setFormats(goodsFormatConfig.getFormats());
                quickGenGoodsBean.setColors(goodsFormatConfig.getColors());
            }

            GoodsRemarkPriceBean priceBean = goodsConfigManager.getRemarkPriceBean(2);

            // Items priced per SKU keep whatever price the bean already held. Otherwise getPrice
            // is preferred, then getValue; both zero gives an empty string.
            if (priceBean != null && !priceBean.isSkuPrice()) {
                String price = "";
                if (priceBean.getPrice() != 0) {
                    price = priceBean.getPrice() + "";
                } else if (priceBean.getValue() != 0) {
                    price = priceBean.getValue() + "";
                }
                price = formatPrice(price);
                quickGenGoodsBean.setPrice(price);
            }

            GoodsRemarkPriceBean purchasePriceBean = goodsConfigManager.getRemarkPriceBean(1);

            if (purchasePriceBean != null && !purchasePriceBean.isSkuPrice()) {
                String purchasePrice = "";
                if (purchasePriceBean.getPrice() != 0) {
                    purchasePrice = purchasePriceBean.getPrice() + "";
                } else if (purchasePriceBean.getValue() != 0) {
                    purchasePrice = purchasePriceBean.getValue() + "";
                }
                purchasePrice = formatPrice(purchasePrice);
                quickGenGoodsBean.setPurchasePrice(purchasePrice);
            }

            String json = GsonUtils.toJson(quickGenGoodsBean);

            // Identical quick-mode snapshots return here without touching preferences or the page.
            if (quickGenGoodsTemp.equalsIgnoreCase(json) && isQuick) {
                return;
            }

            quickGenGoodsTemp = json;

            if (!isQuick) {
                tempSaveQuickGoods = json;
            }

            // Stored before the page is notified.
            PrefsUtils.savePrefString(activity, BIZ_QuickGenGoods, json);

            callH5Update(isQuick);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the fractional part only when it parses to zero: "15.0" becomes "15", while "15.5" and
     * "15" are unchanged. A non-numeric fraction throws NumberFormatException, which the caller's
     * catch absorbs.
     */
    private String formatPrice(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int index = str.indexOf(".");

        if (index == -1) {
            return str;
        }

        int position = Integer.parseInt(str.substring(index + 1));
        if (position == 0) {
            str = str.substring(0, index);
        }
        return str;
    }

    /**
     * Sends {"type":34,"data":"quick"} or {"type":34,"data":"try"} to the page's functionInJs
     * handler; the reply is only logged. Quick messages are dropped while the panel is hidden.
     */
    private void callH5Update(boolean isQuick) {

        if (mWebView == null) {
            return;
        }

        if (webViewParent.getVisibility() != View.VISIBLE && isQuick) {
            return;
        }

        try {

            if (quickGenGoodsBean == null) {
                return;
            }

            if (!isQuick) {
                // The title at non-quick time is what hideQuickPublish restores.
                titleTemp = quickGenGoodsBean.getTitle();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 34);
            jsonObject.put("data", isQuick ? "quick" : "try");

            String jsonString = jsonObject.toString();

            mWebView.callHandler("functionInJs", jsonString, s -> {
                NLog.e("Quick", s);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same channel with data "save", sent only while the panel is visible.
     */
    private void callH5Save() {

        if (mWebView == null) {
            return;
        }

        if (webViewParent.getVisibility() != View.VISIBLE) {
            return;
        }

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 34);
            jsonObject.put("data", "save");

            String jsonString = jsonObject.toString();

            mWebView.callHandler("functionInJs", jsonString, s -> {
                NLog.e("Quick", s);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same channel with data "clear", sent regardless of visibility.
     */
    private void callH5Clear() {

        if (mWebView == null) {
            return;
        }

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 34);
            jsonObject.put("data", "clear");

            String jsonString = jsonObject.toString();

            mWebView.callHandler("functionInJs", jsonString, s -> {
                NLog.e("Quick", s);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //////////  call H5 - end   //////////

    public EditText getEditView() {
        return editView;
    }

    /**
     * Expands the config cell, then passes the first type-5 item to onCallBack, deferred one
     * main-loop pass when expansion just happened. If expandCell throws internally, onCallBack is
     * never called.
     */
    public void getGoodsTotalStockConfig(EditConfigRecyclerAdapter adapter, RecyclerView recyclerView, CommCallBack<GoodsTotalStockConfig> onCallBack) {

        if (adapter == null) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        expandCell(recyclerView, aBoolean -> {
            if (aBoolean) {
                if (onCallBack != null) {
                    onCallBack.result(getGoodsTotalStockConfig(adapter, recyclerView));
                }
            } else {
                callHandler.post(() -> {
                    if (onCallBack != null) {
                        onCallBack.result(getGoodsTotalStockConfig(adapter, recyclerView));
                    }
                });
            }
        });

    }

    /**
     * Returns the first type-5 adapter item cast to GoodsTotalStockConfig, or null when none
     * exists or the cast fails.
     */
    private GoodsTotalStockConfig getGoodsTotalStockConfig(EditConfigRecyclerAdapter adapter, RecyclerView recyclerView) {

        if (adapter == null) {
            return null;
        }

        if (recyclerView == null) {
            return null;
        }

        try {

            int position = getCelleViewPosition(recyclerView, new CellType(5, 0));

            if (position < 0) {
                return null;
            }

            return (GoodsTotalStockConfig) adapter.getData().get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
