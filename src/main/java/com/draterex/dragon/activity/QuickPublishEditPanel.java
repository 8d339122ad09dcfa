/*
 * Drives a quick-publish H5 page shown in a web dialog, using only static state that all calls
 * share. showWebViewDialog builds the page URL from the live info and preferences. Its callbacks
 * keep a shared "page open" preference, send keyboard changes to the page's JS and turn JS
 * messages into focus, keyboard or bus events. While the page is open, a float window can sit over
 * the dialog. The screenshot listener starts a screenshot flow through the bus unless the page is
 * open or the live is paused.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.QuickPublishLiveInfo;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ScreenShotManager;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;
import com.wg.live.view.utils.ClickSimulator;
import com.wg.live.view.utils.KeyboardHelper;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.view.dialog.LiveFloatWindowManager;
import com.wg.live.view.view.dialog.LiveSmallFloatWindowManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 快捷发布
 **/
public class QuickPublishEditPanel {
    /**
     * Null until the first show and set back to null on dismiss, so the keyboard listener and JS
     * callbacks must check it before use.
     */
    private static WebViewDialogManager webViewDialogManager;
    private static final String TAG = "快捷发布";
    private static ScreenShotManager screenShotManager;
    /**
     * The dialog helper feeds keyboard changes to the page's JS, and the float helper feeds them
     * to the float window.
     */
    private static KeyboardHelper dialogKeyboardHelper, floatKeyboardHelper;
    private static LiveFloatWindowManager floatWindowManager;
    private static KeyboardHelper.OnKeyboardListner dialogKeyboardListener;
    private static int curKeyboardHeight;

    /**
     * 键盘事件通知
     */
    public static void setKeyBoardListener(View rootView) {
        if (rootView == null) {
            NLog.e(TAG, "setKeyBoardListener: root view null");
            return;
        }
        if (dialogKeyboardHelper == null) {
            dialogKeyboardHelper = new KeyboardHelper();
        }
        // Each call replaces the stored listener and also registers it on the helper.
        dialogKeyboardListener = (visibleType, keyboardHeight) -> {
            //键盘变化回调 js
            HashMap<Object, Object> map = new HashMap<>();

            // The inner map becomes a JSON string under "data" in an outer message of type 39. A
            // keyboard shown at height 300 gives data with visibleType "show" and keyboardHeight
            // 300.
            HashMap<Object, Object> map1 = new HashMap<>();
            map.put("visibleType", visibleType ? "show" : "hide");
            map.put("keyboardHeight", keyboardHeight);
            map1.put("type", 39);
            map1.put("data", GsonFactory.getSingletonGson().toJson(map));

            // With no current web view the keyboard event is only logged, not delivered.
            if (webViewDialogManager != null && webViewDialogManager.getCurWebView() != null) {
                webViewDialogManager.getCurWebView().callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(map1), data -> {
                    NLog.e(TAG, data);
                });
            }
            NLog.e(TAG, "onKeyboardListener: " + visibleType + " keyboardHeight" + keyboardHeight);
        };
        dialogKeyboardHelper.addKeyboardListener(rootView, dialogKeyboardListener);
    }

    /**
     * webDialog展示
     */
    public static void showWebViewDialog(QuickPublishLiveInfo liveInfo) {
        // The flag is saved as true when the half window shows and as false on dismiss, so a
        // second open is refused while the page is up.
        boolean openQuickPublishEditPage = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE", false);
        NLog.i(TAG, "打开容器入口: " + openQuickPublishEditPage);
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (openQuickPublishEditPage) {
            return;
        }
        if (webViewDialogManager == null) {
            webViewDialogManager = WebViewDialogManager.create();
        } else {
            webViewDialogManager.dismiss();
        }

        // Example: liveId "L1" and staff type "主播" give base +
        // "?&liveId=L1&role=0&commodityWeightUnit=0". With no live id and a base without "?", the
        // result is base + "?&role=1&commodityWeightUnit=…".
        String url = H5ResourceManager.getInstance().jumpPopUpLocalUrl("quick_gen_goods_window", "", "");
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getLiveId())) {
            url = url + "?&liveId=" + liveInfo.getLiveId();
        }
        if (!url.contains("?")) {
            url = url + "?";
        }
        // Role 0 only for "主播", and role 1 for any other staff type or a null liveInfo.
        if (liveInfo != null && "主播".equals(liveInfo.getStaffType())) {
            url = url + "&role=0";
        } else {
            url = url + "&role=1";
        }
        // Falls back to "0" when the preference has never been saved.
        String commodityWeightUnit = PrefsUtils.loadPrefString(WgApp.app.getApp(), "GOODS_COMMODITY_WEIGHT_UNIT", "0");
        url = url + "&commodityWeightUnit=" + commodityWeightUnit;

        NLog.i(TAG, "showWebViewDialog:  " + url);
        webViewDialogManager.showWebViewDialog(BaseActivity.topActivity(), url, true, new JavascriptHandler.CallBack() {
            @Override
            public void onHalfWindowShowing() {
                NLog.i(TAG, "onHalfWindowShowing: ");
                if (liveInfo != null) {
                    LiveTrack.storeLivePvTrack("快捷发布状态", liveInfo.getStaffType());
                }

                //记录快捷编辑页打开状态
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE", true);
                if (webViewDialogManager == null) return;
                //设置键盘事件
                setKeyBoardListener(webViewDialogManager.getCurrentView());
                // The float window setup below needs a live with a non-empty id.
                if (liveInfo == null || TextUtils.isEmpty(liveInfo.getLiveId())) {
                    return;
                }

                // Returns only when the staff type is non-empty and equals "助播". An empty type or
                // any other value goes on to the float window setup.
                if (!(TextUtils.isEmpty(liveInfo.getStaffType()) || !liveInfo.getStaffType().equals("助播"))) {
                    return;
                }

                // Registered again in onHalfWindowDismiss.
                LiveSmallFloatWindowManager.getInstance().unRegisterLifecycle();

                if (floatKeyboardHelper == null) {
                    floatKeyboardHelper = new KeyboardHelper();
                }

                WeakReference<Activity> activityWeakReference = new WeakReference<>(BaseActivity.topActivity());
                // If there is no top activity, the float window is skipped, though the keyboard
                // listener above is already set.
                if (activityWeakReference.get() != null) {
                    floatWindowManager = LiveFloatWindowManager.getInstance(activityWeakReference.get());
                    // This second helper watches the same dialog view, so the float window gets
                    // its own keyboard callbacks.
                    floatKeyboardHelper.addKeyboardListener(webViewDialogManager.getCurrentView(), floatWindowManager.getKeyBoardListener());
                    // Hiding first clears any float window already shown before it is attached to
                    // this dialog's view.
                    floatWindowManager.hideFloatWindow();
                    NLog.i(TAG, "onHalfWindowShowing: keyBoardH " + curKeyboardHeight);
                    floatWindowManager.showFloatWindow((ViewGroup) webViewDialogManager.getCurrentView(),
                            v -> {
                                // Tapping the float window closes the current dialog and then
                                // reports the click to analytics.
                                if (webViewDialogManager.getCurrentDialog() != null) {
                                    webViewDialogManager.getCurrentDialog().dismiss();
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                }
            }

            @Override
            public void onHalfWindowDismiss() {
                NLog.i(TAG, "onHalfWindowDismiss: ");
                // Undoes the unRegisterLifecycle done when the window showed.
                LiveSmallFloatWindowManager.getInstance().registerLifecycle();
                //记录快捷编辑页打开状态
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE", false);
                WeakReference<Activity> activityWeakReference = new WeakReference<>(BaseActivity.topActivity());
                if (activityWeakReference.get() != null) {
                    LiveFloatWindowManager.getInstance(activityWeakReference.get()).hideFloatWindow();
                }

                // Clearing these makes the next showWebViewDialog create a new manager and the
                // next setKeyBoardListener a new helper.
                webViewDialogManager = null;
                dialogKeyboardHelper = null;
                floatKeyboardHelper = null;
                dialogKeyboardListener = null;
            }

            @Override
            public void quickGenGoods(String jsonStr) {
                // The message is a JSON object with a "key" and an optional "value" that is itself
                // a JSON string. A message without "key" is ignored.
                NLog.i(TAG, "quickGenGoods: " + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    JSONObject jsonValue = null;
                    if (!jsonObject.has("key")) {
                        return;
                    }

                    if (jsonObject.has("value")) {
                        String valueString = jsonObject.getString("value");
                        jsonValue = new JSONObject(valueString);
                    }

                    String key = jsonObject.getString("key");
                    // Simulates a tap at x 300, y 270dp plus the status bar height, to focus the
                    // editor. If "value" is missing, jsonValue is null and the exception is
                    // swallowed below.
                    if (key.equals("setEditorAutoFocus")) {
                        //自动获取焦点
                        jsonValue.getInt("x");
                        jsonValue.getInt("y");
                        ClickSimulator.simulateClick(webViewDialogManager.getCurrentView(), 300,
                                DensityUtil.dp2px(270) + CommonUtils.getStatusBarHeight(BaseActivity.topActivity()));
                    }

                    if (key.equals("hideKeyboard")) {
                        View rootView = webViewDialogManager.getCurrentView();
                        if (rootView != null) {
                            // 隐藏键盘
                            View focusView = rootView;
                            // Hides the soft keyboard through the window token of the dialog's
                            // root view.
                            InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }

                    }


                    if (key.equals("saveGoodsFromQuickGen")) {
                        // The raw "value" string is posted unparsed, unlike the push case below.
                        WgBus.post("EVENT_SAVE_GOODS_FROM_QUICK", jsonObject.getString("value"));
                    }

                    if (key.equals("pushGoodsFromQuickGen")) {
                        NLog.i(TAG, "quickGenGoods: 开始-》发布并推送商品");
                        // Parsed into a GoodsListBean before posting, so subscribers get an object
                        // rather than JSON text.
                        GoodsListBean goodsListBean = GsonUtils.parseJSON(jsonObject.getString("value"), GoodsListBean.class);
                        NLog.i(TAG, "quickGenGoods: 解析完成");
                        WgBus.post("EVENT_PUSH_GOODS_FROM_QUICK", goodsListBean);
                    }

                } catch (Exception e) {
                    // Any parse failure or missing field only prints the stack trace, and the
                    // message is dropped.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 开启截屏监听
     */
    public static void startScreenShotListener() {
        NLog.e(TAG, "startScreenShotListener: 开始截屏监听");
        // The manager is kept across stop and start, so a restart reuses the same instance.
        if (screenShotManager == null) {
            screenShotManager = new ScreenShotManager();
        }
        screenShotManager.startListener(WgApp.app.getApp());

        screenShotManager.setScreenShotListener(new ScreenShotManager.OnScreenShotListener() {
            @Override
            public void onShot() {
                // Both flags are read at shot time, so they reflect the current page and live
                // state.
                boolean openQuickPublishEditPage = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_OPEN_QUICK_PUBLISH_EDIT_PAGE", false);
                boolean isPauseLive = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", false);
                NLog.e(TAG, "monitorScreen: 截屏 " + openQuickPublishEditPage + "isPauseLive " + isPauseLive);
                // A paused live takes precedence: the toast shows even when the edit page is open.
                if (isPauseLive) {
                    ToastUtils.showShort("请恢复直播再发布");
                    return;
                }

                // A screenshot taken while the edit page is open does nothing.
                if (!openQuickPublishEditPage) {
                    WgBus.post("EVENT_SCREEN_SHOT_START");
                }
            }

            @Override
            public boolean monitorScreen() {
                return true;
            }
        });
    }

    /**
     * 关闭截屏监听
     */
    public static void stopScreenShotListener() {
        // Does nothing if the listener was never started.
        if (screenShotManager != null) {
            NLog.e(TAG, "stopScreenShotListener: 移除截屏监听");
            screenShotManager.stopListener();
        }
    }


}
