/*
 * Shows a guide message either as a plain toast or, when buttons are configured, as a floating
 * window whose buttons each run a configured jump action. show checks the activity and bean,
 * records the display, cancels open floating windows and posts a bubble notice. It then either
 * hands off to CustomToastUtils or builds the window and fills its button row through
 * getViewByType. Each button's click listener cancels the window, dispatches on the button's jump
 * mode, and reports guide and bubble clicks. jumpPopUp resolves an offline-package page for the
 * offlinePopup mode, and getTransparentColor scales a color's alpha for pressed states.
 */
package com.elronor.floatingwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgwidget.CustomToastUtils;

import java.util.HashMap;

/**
 * 新功能引导Toast
 */

public class FloatingViewToast {
    //显示新的toast
    public static void show(Activity mContext, ToastConfigBean bean) {
        // Every step runs inside this try, so any exception is printed and swallowed. Steps
        // already done, such as saving the count or cancelling windows, stay done.
        try {
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
                return;
            }

            // Runs before any display path is chosen, so it runs for both the plain toast and the
            // window, and even when building the window later throws.
            bean.saveNumByToastType();

            // Runs before the new window is built, so this cancel cannot reach the window created
            // below.
            FloatWindow.cancelAll();
            //显示气泡提示
            Shadow.getService(ICommonService.class).showBubbleView(bean.getTitle());

            //如果无按钮，显示新的toast
            if (bean.getButtons() == null || bean.getButtons().size() == 0) {
                // Without buttons, the image icon URL picks the toast kind: text only when it is
                // empty, icon plus text otherwise.
                if (TextUtils.isEmpty(bean.getImageIcon())){
                    CustomToastUtils.showNewToastCusText(bean.getTitle());
                }else {
                    CustomToastUtils.showCusIconText(bean.getTitle(), bean.getImageIcon());
                }

                return;
            }
            // A toastTime of 0 falls back to 4000, so 0 gives 4000 and 2500 stays 2500. The window
            // sits at the bottom center, 64dp up.
            FloatWindow floatingView = FloatWindow
                    .with(mContext)
                    .setParams(bean)
                    .setContentView(R.layout.layout_toast_hint)
                    .setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL)
                    .setYOffset(CommonUtils.dip2px(mContext, 64))
                    .setAnimStyle(R.style.ToastAnimation)
                    .setDuration(bean.getToastTime() == 0 ? 4000 : bean.getToastTime())
                    .setText(R.id.tv_title, bean.getTitle());
            // A non-zero drawable resource id wins; 0 means there is none, so the icon is loaded
            // from the image URL instead.
            if (bean.getIcon() != 0) {
                floatingView.setImageDrawable(R.id.iv_icon, bean.getIcon());
            } else {
                floatingView.setImageUrl(R.id.iv_icon, bean.getImageIcon());
            }
            LinearLayout llContent = (LinearLayout) floatingView.getViewGroup(R.id.ll_content);
            LinearLayout buttonLayout = (LinearLayout) floatingView.getViewGroup(R.id.ll_button_view);
            // Clears whatever the layout already holds, so the row contains only the configured
            // buttons, in list order.
            buttonLayout.removeAllViews();
            for (ToastConfigBean.ButtonBean tempBean : bean.getButtons()) {
                // A button with an empty type is styled as typeTitleButton.
                if (!TextUtils.isEmpty(tempBean.getButtonType())) {

                    buttonLayout.addView(getViewByType(mContext, floatingView, bean,tempBean, tempBean.getButtonType()));
                } else {
                    buttonLayout.addView(getViewByType(mContext, floatingView, bean,tempBean, typeTitleButton));
                }
            }

            // Tapping the content area closes the window the same way a button does, but runs no
            // jump action.
            floatingView.show();
            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        floatingView.cancel();
                        floatingView.mDuration = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //强制引导
            if (!TextUtils.isEmpty(bean.getGuideType()) && !TextUtils.isEmpty(bean.getRefererTitle())) {
                // The buttons list is known to be non-empty here, because the empty case returned
                // earlier, so taking the last element cannot fail for size. Its title is reported
                // with the guide impression.
                ToastConfigBean.ButtonBean buttonBean = bean.getButtons().get(bean.getButtons().size() - 1);
                Shadow.getService(ICommonService.class).toastGuideShow(bean.getGuideType(),bean.getRefererTitle(),buttonBean.getButtonTitle());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * These strings are matched against ButtonBean.getButtonType. Any other non-empty type reaches
     * the default branch and keeps only the base look and the click handling.
     */
    private static final String typeColorButton = "typeColorButton";
    private static final String typeTitleButton = "typeTitleButton";
    private static final String typeArrowButton = "typeArrowButton";


    /**
     * Builds one button as a TextView 24dp tall with wrap width, an 8dp left margin and the button
     * title. It is styled by buttonType and wired to the jump logic. It runs inside show's try, so
     * a parse failure here aborts the window before it is shown.
     */
    private static View getViewByType(Context mContext, FloatWindow window, ToastConfigBean bean,ToastConfigBean.ButtonBean buttonBean, String buttonType) {
        String title = bean.getTitle();
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(mContext, 24));
        lp.setMargins(CommonUtils.dip2px(mContext, 8),0,0,0);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(lp);
        textView.setText(buttonBean.getButtonTitle());
        switch (buttonType) {
            case typeColorButton://按钮背景色
                textView.setPadding(CommonUtils.dip2px(mContext, 12), 0, CommonUtils.dip2px(mContext, 12), 0);
                GradientDrawable drawable = new GradientDrawable();//创建drawable
                drawable.setCornerRadius(CommonUtils.dip2px(mContext, 12));
                // Color.parseColor throws IllegalArgumentException on an unparseable string. That
                // exception reaches show's catch, and the window is never shown.
                drawable.setColor(TextUtils.isEmpty(buttonBean.getButtonColor()) ?
                        ContextCompat.getColor(mContext, R.color._49C167)
                        : Color.parseColor(buttonBean.getButtonColor()));
                textView.setBackground(drawable);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                ViewClickEffect.setAlphaChange(textView);
                break;
            case typeTitleButton://标题色
                textView.setPadding(CommonUtils.dip2px(mContext, 4), 0, CommonUtils.dip2px(mContext, 4), 0);

                int textColor = TextUtils.isEmpty(buttonBean.getButtonColor())
                        ? ContextCompat.getColor(mContext, R.color._49C167)
                        : Color.parseColor(buttonBean.getButtonColor());
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                // The pressed state keeps the text's RGB with its alpha scaled by 0.2, so an
                // opaque text color gives a pressed alpha of 51 over a transparent normal state.
                int colorPress = getTransparentColor(textColor,0.2f);
                int colorNormal = ContextCompat.getColor(mContext,R.color.trans);
                ViewClickEffect.setColorAlphaChange(textView,colorNormal,colorPress,4);
                break;
            case typeArrowButton://固定显示文案+右箭头
                // Arrow buttons with no title fall back to a fixed label.
                if (TextUtils.isEmpty(buttonBean.getButtonTitle())) {
                    textView.setText("去看看");
                }
                if (TextUtils.isEmpty(buttonBean.getButtonColor())) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color._969AA0));
                } else {
                    int colorText = Color.parseColor(buttonBean.getButtonColor());
                    textView.setTextColor(colorText);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                Drawable drawableRight = ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_right_gray_16);
                // setCompoundDrawables draws the drawable at its own bounds, so without these 16dp
                // bounds the arrow would not appear.
                drawableRight.setBounds(0, 0, CommonUtils.dip2px(mContext, 16), CommonUtils.dip2px(mContext, 16));

                textView.setCompoundDrawables(null, null, drawableRight, null);
                ViewClickEffect.setAlphaChange(textView);
                break;
            default:
                break;
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is cancelled before any navigation, so it is gone even when the jump
                // fails or the mode matches no case.
                window.cancel();
                window.mDuration = 0;
                // An empty or unknown jump mode skips navigation, but the guide and bubble clicks
                // below are still reported.
                if (!TextUtils.isEmpty(buttonBean.getButtonJumpMode())) {
                    switch (buttonBean.getButtonJumpMode()) {
                        case "link":
                            if (!TextUtils.isEmpty(buttonBean.getJumpHtmlUrl())) {
                                // Any value starting with "http", which includes https, is treated
                                // as absolute and gets parameters added. Anything else, such as a
                                // relative page path, is resolved through UrlConfig.getPageUrl.
                                String httpUrl = buttonBean.getJumpHtmlUrl().startsWith("http") ?
                                        Shadow.getService(ICommonService.class).addParamForURL(buttonBean.getJumpHtmlUrl())
                                        : UrlConfig.getPageUrl(buttonBean.getJumpHtmlUrl());

                                Shadow.getService(ICommonService.class).openURLByNewWebView(mContext, httpUrl);
                            } else if (!TextUtils.isEmpty(buttonBean.getNativeUrl())) {
                                String urlClick = buttonBean.getNativeUrl();
                                HashMap stringHashMap = StringUtil.getParamsByUrl(urlClick);
                                if (urlClick.contains("imageSearch")) {
                                    // These casts rely on the context being an Activity, which
                                    // holds for buttons built from show.
                                    Shadow.getService(ICommonService.class).selectMediaSearch((Activity) mContext);
                                } else if (urlClick.contains("searchPage")) {
                                    Shadow.getService(ICommonService.class).openSearchPage((Activity) mContext);
                                } else if (urlClick.contains("openWechat")) {
                                    // Launches the launcher activity of a fixed external package
                                    // in a new task.
                                    Intent intent = new Intent();
                                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    mContext.startActivity(intent);
                                } else if (urlClick.contains("personalHomepage")) {
                                    //有shopId时，同时作为ACT_ALBUM_ID传入
                                    if (!stringHashMap.isEmpty() && stringHashMap.containsKey("shopId")) {
                                        stringHashMap.put("ACT_ALBUM_ID", stringHashMap.get("shopId"));
                                    }
                                    if (!TextUtils.isEmpty(bean.getType())) {
                                        WgBus.post("TOAST_GUIDE_ALBUM", bean.getType());
                                        if (stringHashMap.isEmpty()) {
                                            stringHashMap = new HashMap<>();
                                        }

                                        stringHashMap.put("TOAST_GUIDE_ALBUM", bean.getType());
                                    }
                                    // When the current screen is the home activity it is finished
                                    // first. The shop page is then opened from
                                    // BaseActivity.topActivity() instead of the context being
                                    // finished.
                                    if (Shadow.getService(ICommonService.class).isHomeActivity(mContext)) {
                                        Shadow.getService(ICommonService.class).finishActivity((Activity) mContext);
                                    }
                                    Shadow.getService(ICommonService.class).openNativePage(BaseActivity.topActivity(), "shop_detail", stringHashMap);
                                } else {
                                    Shadow.getService(ICommonService.class).openNativePage(mContext, urlClick, stringHashMap);
                                }

                            }

                            break;
                        case "offlinePopup":
                            // This mode can do two things at once: open the offline popup and also
                            // open the HTML URL when both are set.
                            if (buttonBean.getOfflinePopup() != null) {
                                jumpPopUp(mContext, buttonBean.getOfflinePopup());
                            }
                            if (!TextUtils.isEmpty(buttonBean.getJumpHtmlUrl())) {
                                Shadow.getService(ICommonService.class).openNewWebView(buttonBean.getJumpHtmlUrl());
                            }
                            break;
                        case "openMiniApp":
                            if (buttonBean.getOpenMiniApp() != null) {
                                Shadow.getService(ICommonService.class).startMiniApp(mContext, buttonBean.getOpenMiniApp().getMiniAppId(), buttonBean.getOpenMiniApp().getMiniAppPath());
                            }
                            break;
                        case "jump_post_wg_bus":
                            // The event and value come from the toast bean, not from the button,
                            // so every button with this mode posts the same message.
                            if (bean.getPostMessage() != null) {
                                WgBus.post(bean.getPostMessage().getEvent(), bean.getPostMessage().getValue());
                            }
                            break;

                        case "jumpNewWebView":
                            if (!TextUtils.isEmpty(buttonBean.getJumpHtmlUrl())) {
                                Shadow.getService(ICommonService.class).openNewWebView(buttonBean.getJumpHtmlUrl());
                            }

                            break;
                    }
                }
                if (!TextUtils.isEmpty(bean.getGuideType()) && !TextUtils.isEmpty(bean.getRefererTitle())) {
                    Shadow.getService(ICommonService.class).toastGuideClick(bean.getGuideType(),bean.getRefererTitle(),buttonBean.getButtonTitle());
                }
                // Uses the toast title captured when the button was built.
                Shadow.getService(ICommonService.class).onBubbleClick(title, buttonBean.getButtonTitle());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return textView;


    }


    //离线包地址跳转
    public static void jumpPopUp(Context mContext, ToastConfigBean.OfflineBean offlineBean) {
        // Opens the offline page in a web view dialog. When a local or network URL is configured,
        // it prefers the downloaded local file and falls back to the network URL. Otherwise it
        // asks the common service for the package's offline URL.
        if (offlineBean == null) return;
        String updatePath;
        try {
            updatePath = PrefsUtils.loadPrefString(WgApp.app.getApp(), offlineBean.getPackName());
            if (!TextUtils.isEmpty(offlineBean.getLocalUrl()) || !TextUtils.isEmpty(offlineBean.getNetworkUrl())) {
                // The local URL is appended with no separator, so it needs its own leading slash.
                // For example, updatePath "/data/x", pack "p" and localUrl "/index.html" give
                // "/data/x/p/index.html".
                String url = String.format("%s/%s%s", updatePath, offlineBean.getPackName(), offlineBean.getLocalUrl());
                if (FileUtil.isFileExists(url)) {
                    url = String.format("file://%s", url);
                    Shadow.getService(ICommonService.class).openWebViewDialog(mContext, url, true);
                } else {
                    //本地找不到时，使用网络地址
                    Shadow.getService(ICommonService.class).openWebViewDialog(mContext, offlineBean.getNetworkUrl(), false);
                }
            } else {
                String offlineUrl = Shadow.getService(ICommonService.class).getOfflineUrl(offlineBean.getPackName());
                if (!TextUtils.isEmpty(offlineBean.getParameter())) {
                    // A parameter "a=1" turns the URL into "<offlineUrl>?a=1".
                    offlineUrl += "?" + offlineBean.getParameter();
                }
                Shadow.getService(ICommonService.class).openWebViewDialog(mContext, offlineUrl, true);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so nothing opens.
            e.printStackTrace();
        }


    }

    /**
     * 获取具有透明度的颜色
     * @param color  原色
     * @param ratio 色值透明度
     */
    private static int getTransparentColor(int color,float ratio) {
        // Only alpha is scaled, and the cast truncates: alpha 255 with ratio 0.2 gives 51, and
        // alpha 128 gives 25.
        return Color.argb((int) (Color.alpha(color) * ratio), Color.red(color),
                Color.green(color), Color.blue(color));
    }

}
