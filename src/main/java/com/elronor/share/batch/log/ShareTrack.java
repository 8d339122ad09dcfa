/*
 * Builds and reports analytics events for an automatic sharing flow and for store batch-share
 * pages. Each method builds a new JSON object from JsonUtils. It fills that object from its own
 * arguments, from the share service's accessibility state and from stored preferences. Most
 * methods then pass it to SaStatisticImpl.track under one event name, and the share-flow methods
 * also write the payload to NLog. The class holds no state of its own; the only persisted flag is
 * "firstOpenAccess" in WgStorage, which autoShareAppChannel both reads and sets. Exceptions are
 * caught inside each method, except one preference read in autoShareWechatBeapp.
 */
package com.elronor.share.batch.log;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ShareTrack {
    /**
     * Each share-flow method uses exactly one of these event names, and each name is used by
     * exactly one method; the store methods pass literal event names instead.
     */
    private static final String AUTO_SHARE_WECHAT_OPEN = "autoshare_wechat_open"; // 打开微信APP
    private static final String AUTO_SHARE_SELECT_WECHAT = "autoshare_select_wechat"; // 分享选择微信
    private static final String AUTO_SHARE_WECHAT_MOMENTS = "autoshare_wechat_moments"; // 微信界面点击朋友圈-点击朋友圈按钮
    private static final String AUTO_SHARE_WECHAT_NEW = "autoshare_wechat_new"; // 微信界面点击朋友圈-点击发现按钮
    private static final String AUTO_SHARE_PHONE_CAMERA = "autoshare_phone_camera"; // 朋友圈点击相册/相机-点击朋友圈相机图标
    private static final String AUTO_SHARE_PHONE_FROMALBUM = "autoshare_phone_fromalbum"; // 朋友圈点击相册/相机-点击弹窗从相册选择
    private static final String AUTO_SHARE_PHONE_SELECTPIC = "autoshare_phone_selectpic"; //手机图库页-从手机图库选择照片
    private static final String AUTO_SHARE_PHONE_FINISHPIC = "autoshare_phone_finishpic"; //手机图库页-从手机图库选择照片-点击手机图库完成
    private static final String AUTO_SHARE_PHONE_FINISHVID = "autoshare_phone_finishvid"; //手机图库页-从手机图库选择视频-点击视频选择完成
    private static final String AUTO_SHARE_WECHAT_PASTETEXT = "autoshare_wechat_pastetext"; //微信自动粘贴文案
    private static final String AUTO_SHARE_WECHAT_BACKMONENTS = "autoshare_wechat_backmoments"; //微信-返回到朋友圈页面
    private static final String AUTO_SHARE_APP_BEAPP = "autoshare_app_beapp"; //微购-进入微购app
    private static final String AUTO_SHARE_APP_BEBACKAPP = "autoshare_app_bebackapp"; //微购-返回到微购app
    private static final String AUTO_SHARE_APP_CHANNEL = "autoshare_app_channel"; //微购-一键分享入口
    private static final String AUTO_SHARE_APP_DOWNLOAD = "autoshare_app_download"; //微购-一键分享下载资源


    /** APP 进入微购 */
    public static void autoShareWechatBeapp() {
        // The default "1" means a preference that was never written reports
        // autoshare_autoback_switch as 1, and any stored value other than exactly "1" reports 0.
        // This read runs before the try, so an exception here reaches the caller instead of being
        // printed.
        boolean isOpen = "1".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.JS_APP_AUTO_SHARE_BACK, "1"));
        try {
            JSONObject json = JsonUtils.getJSONObject();
            // autoshare_service is added only when the service reports it is running; otherwise
            // the key is left out rather than set to 0, so a missing key means the service was not
            // running.
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("autoshare_autoback_switch", isOpen ? 1 : 0);
            json.put("element_name", "回到微购相册");
            // PREF_MM_VERSION falls back to an empty string when nothing has been stored, so every
            // event still carries a wechat_version key.
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            // track runs before the log call, so the NLog line appears only when track returned
            // without throwing.
            SaStatisticImpl.getInstance().track(AUTO_SHARE_APP_BEAPP, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            // A failure anywhere above, such as a JSONException from put or a runtime exception
            // from the service lookup, is printed and the event is dropped; nothing is rethrown.
            e.printStackTrace();
        }
    }

    /** APP 返回微购 */
    public static void autoShareWechatBebackapp() {
        try {
            // The same switch read as in autoShareWechatBeapp, but here it sits inside the try, so
            // a failure is caught and printed.
            boolean isOpen = "1".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.JS_APP_AUTO_SHARE_BACK, "1"));
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "执行自动返回到微购相册");
            json.put("autoshare_autoback_switch", isOpen ? 1 : 0);
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_APP_BEBACKAPP, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 返回到朋友圈页面 */
    public static void autoShareWechatBackmoments() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            // Same payload shape as autoShareWechatOpen and the other single-step events: the
            // optional autoshare_service key, a fixed element_name and the stored version.
            json.put("element_name", "返回到朋友圈页面");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_WECHAT_BACKMONENTS, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 朋友圈发表页自动粘贴文案 */
    public static void autoShareWechatPastetext() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            // autoshare_fold_switch is 1 exactly when isTextToBitmap() returns true.
            json.put("autoshare_fold_switch", Shadow.getService(IShareService.class).isTextToBitmap() ? 1 : 0);
            // This mapping is inverted: when isUnavailablePasteText() returns true the switch is
            // reported as 0, and when it returns false it is reported as 1.
            json.put("autoshare_autopaste_switch", Shadow.getService(IShareService.class).isUnavailablePasteText() ? 0 : 1);
            json.put("element_name", "朋友圈发表页自动粘贴文案");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_WECHAT_PASTETEXT, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 打开微信APP */
    public static void autoShareWechatOpen() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "打开微信APP");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_WECHAT_OPEN, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 当前页面为系统分享选择页时上报选择微信 */
    public static void autoShareSelectWechat(String activityName) {
        // The list is built again on each call. It holds both activity class names and pager
        // widget class names, and the match below uses exact, case-sensitive String.equals.
        List<String> filterList = Arrays.asList("com.zui.resolver.ListUserActivity", "com.huawei.uikit.hwviewpager.widget.HwViewPager", "android.support.v4.view.ViewPager", "androidx.viewpager.widget.ViewPager", "com.miui.xspace.ui.activity.XSpaceResolveActivity","com.android.internal.app.ChooserActivity", "com.android.internal.app.ResolverActivity", "com.android.internal.app.MiuiResolverActivity", "com.android.internal.app.DoubleAppResolverActivity");
        // A null or empty name, or one not in the list, sends nothing. For example,
        // "com.android.internal.app.ChooserActivity" reports the event, while "ChooserActivity"
        // alone does not.
        if (!TextUtils.isEmpty(activityName) && filterList.contains(activityName)) {
            try {
                JSONObject json = JsonUtils.getJSONObject();
                // is_alternative_wechat is always 1 here. Unlike the other share-flow events, this
                // one never adds autoshare_service.
                json.put("is_alternative_wechat", 1);
                json.put("element_name", "选择微信");
                json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
                SaStatisticImpl.getInstance().track(AUTO_SHARE_SELECT_WECHAT, json);
                NLog.e("ShareTrack", json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 微信界面点击朋友圈-点击朋友圈按钮 */
    public static void autoShareWechatMoments() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            // Tracked under AUTO_SHARE_WECHAT_MOMENTS; autoShareWechatNew below differs only in
            // its event name and label.
            json.put("element_name", "点击微信朋友圈");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_WECHAT_MOMENTS, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 微信界面点击朋友圈-点击发现按钮 */
    public static void autoShareWechatNew() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "点击微信发现");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_WECHAT_NEW, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 朋友圈点击相册/相机-点击朋友圈相机图标 */
    public static void autoSharePhoneCamera() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "点击朋友圈相机图标");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_PHONE_CAMERA, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 朋友圈点击相册/相机-点击弹窗从相册选择 */
    public static void autoSharePhoneFromalbum() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "点击弹窗从相册选择");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_PHONE_FROMALBUM, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 手机图库页-从手机图库选择照片 */
    public static void autoSharePhoneSelectpic(int count, boolean isVideo) {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "从手机图库选择照片");
            // count is sent unchanged, and isVideo is reduced to 1 or 0.
            json.put("selectpic_count", count);
            json.put("is_video", isVideo ? 1 : 0);
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_PHONE_SELECTPIC, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 手机图库页-从手机图库选择照片-点击手机图库完成 */
    public static void autoSharePhoneFinishpic() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            // autoSharePhoneFinishpic and autoSharePhonefinishvid differ only in their event names
            // and labels; neither carries a count.
            json.put("element_name", "点击手机图库完成");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_PHONE_FINISHPIC, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 手机图库页-从手机图库选择视频-点击视频选择完成 */
    public static void autoSharePhonefinishvid() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("element_name", "点击视频选择完成");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_PHONE_FINISHVID, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 微购-一键分享入口 */
    public static void autoShareAppChannel(String fromElementName) {
        try {
            // autoshare_switch reflects whether accessibility settings are on, as reported for
            // whichever activity is on top at the time of the call.
            boolean autoshare_switch = Shadow.getService(IBaseActivityService.class)
                    .isAccessibilitySettingsOn(BaseActivity.topActivity());

            // If a non-Boolean value is stored under this key, the cast throws ClassCastException,
            // which is caught below, and no event is sent.
            Boolean firstAccess = (Boolean) WgStorage.get("firstOpenAccess");
            // n is true when the flag is missing or false. For example: a first call with the
            // switch off reports is_newuser_forautoshare 1 and stores nothing. A second call with
            // the switch on still reports 1, then stores true. A third call reports 0.
            boolean n = (firstAccess == null || !firstAccess) ? true : false;
            JSONObject json = JsonUtils.getJSONObject();
            json.put("autoshare_switch", autoshare_switch ? 1 : 0);

            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }
            json.put("is_newuser_forautoshare", n ? 1 : 0);
            // fromElementName is put unchanged; with Android's org.json, putting a null value
            // removes the key, so a null argument leaves element_name out.
            json.put("element_name", fromElementName);
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_APP_CHANNEL, json);
            // The flag is written only after tracking, so the event that first sees the switch on
            // is still counted as a new user. Nothing in this method sets the flag back to false.
            if (autoshare_switch) {
                WgStorage.put("firstOpenAccess", true);
            }
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 微购-一键分享下载资源 */
    public static void autoShareAppDownload(String shareChannel, int type, int isFromEdit, int state,  int isExtype) {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            // The parameter names do not match the keys: type goes to down_count, isFromEdit to
            // initial_count and isExtype to is_video. All are sent as the ints the caller passed.
            json.put("down_count", type);
            json.put("initial_count", isFromEdit);

            if (Shadow.getService(IShareService.class).isAccessibilityRunning()) {
                json.put("autoshare_service", 1);
            }

            json.put("down_state", state);
            json.put("is_video", isExtype);
            // shareChannel is put unchanged; a null value leaves share_channel out of the payload.
            json.put("share_channel", shareChannel);
            json.put("element_name", "下载资源");
            json.put("wechat_version", PrefsUtils.loadPrefString(WgApp.app.getApp(), "PREF_MM_VERSION",""));
            SaStatisticImpl.getInstance().track(AUTO_SHARE_APP_DOWNLOAD, json);
            NLog.e("ShareTrack", json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ///////////////////// store

    // 店铺主页 点击事件
    public static void storeHomeClickTrack() {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            json.put("page_name", "店铺主页");
            json.put("element_name", "批量编辑");

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 店铺 pv统计 */
    public static void storeSharePvTrack(String storePageName) {
        // Delegates with a null share type, which the three-argument overload skips, and through
        // it a resource count of 0.
        storeSharePvTrack(storePageName, null);
    }
    public static void storeSharePvTrack(String storePageName, String sharetype) {
        // Delegates with a resource count of 0, so device_num is still sent, as 0.
        storeSharePvTrack(storePageName,sharetype,0);
    }
    public static void storeSharePvTrack(String storePageName, String sharetype, int resourcesnum) {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            json.put("page_name", storePageName);
            // share_type is added only for a non-null, non-empty value; otherwise the event
            // carries only page_name and device_num.
            if(!TextUtils.isEmpty(sharetype)) {
                json.put("share_type", sharetype);
            }
            // The resources count is sent under device_num, as passed and unchecked, including 0
            // from the shorter overloads.
            json.put("device_num",resourcesnum);
            // Store events use literal event names and, unlike the share-flow events, are not
            // written to NLog.
            SaStatisticImpl.getInstance().track("store_batshare_pv", json);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 店铺批量分享点击统计 */
    public static void storeShareClickTrack(String storeElementName) {
        try {
            JSONObject json = JsonUtils.getJSONObject();
            // element_name is the only property; if storeElementName is null, put removes the key
            // and the event is sent with an empty payload.
            json.put("element_name", storeElementName);
            SaStatisticImpl.getInstance().track("store_batshare_click", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
