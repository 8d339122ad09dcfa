/*
 * Handles signing out. clearAccount wipes account-bound state: caches, the IM session, web
 * cookies, the stored user, preference keys, analytics super properties, push login state, the H5
 * cache and every file in the MMKV root. quitAccount then opens LaunchActivity and finishes the
 * rest of the activity stack. loginExpired shows one expiry dialog on the main thread, guarded by
 * the static isLoginExpireShow flag; its button may clear the team token and then calls
 * quitAccount.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.base.BaseTransitionActivity;
import com.draterex.dragon.cache.mmkv.album.H5CacheHandler;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.trash.TrashBinServerManager;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.WgDynamic;
import com.elronor.home.utils.ClueManager;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgpush.umpush.UMPushManager;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.view.WgLive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class LogoutUtils {
    /**
     * Set when the expiry dialog is shown and reset only by its button, so further loginExpired
     * calls return early while it is up.
     */
    private static boolean isLoginExpireShow = false;

    public static void quitAccount(Activity activity) {
        clearAccount(activity);
        startToLaunchActivity(activity);
    }

    private static void startToLaunchActivity(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, LaunchActivity.class);
        // Animation is disabled only when the activity's direct superclass is BaseTitleActivity or
        // BaseTransitionActivity; deeper subclasses do not match this getSuperclass check.
        if (activity.getClass().getSuperclass() == BaseTitleActivity.class || activity.getClass().getSuperclass() == BaseTransitionActivity.class) {
            BaseTransitionActivity baseTransitionActivity = (BaseTransitionActivity) activity;
            baseTransitionActivity.disableAnimation();
        }
        activity.startActivity(intent);
        // Every activity except LaunchActivity is finished after the launch intent is started.
        List clss = new ArrayList<>();
        clss.add(LaunchActivity.class);
        BaseActivity.finishActivityStackExcept(clss);
    }

    public static void clearAccount(Activity activity) {
        // All steps share one try block, so an exception in any step skips every later step and is
        // only printed.
        try {
            ClueManager.getInstance().clearDynamicClueList();
            WgLive.clearLiveCache();
            WgDynamic.clearCache();
            Shadow.getService(IRnService.class).imLogout();
            AppConfig.IS_TEST_TOKEN = false;
            // createInstance must come before getInstance().sync(); the cookies are removed in
            // between, so the sync runs on the cleared store.
            CookieSyncManager.createInstance(activity.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // Listeners of "clearWebCache" receive a null payload.
            NotificationCenter.defaultCenter().publish("clearWebCache", null);
            //删除用户信息
            WgUser.clear();
            PrefsUtils.removePrefString(activity, "USER_EMPLOYEE_INFO_EXPIRED_TIME");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("is_employee");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("is_seller");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("employee_number");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("seller_number");
            SensorsDataAPI.sharedInstance().unregisterSuperProperty("employee_id");
            PrefsUtils.removePrefString(activity, "history_tags");
            PrefsUtils.removePrefString(activity, "history_price");
            PrefsUtils.removePrefString(activity, "history_goods_private_type");
            PrefsUtils.removePrefString(activity, "history_goods_private_ids");
            PrefsUtils.removePrefString(activity, WgUser.getUser().getShopId() + "history_content_last_modify");
            PrefsUtils.removePrefString(activity, "pref_last_goods_format");
            PrefsUtils.removePrefString(activity, "pref_last_goods_color");
            //清除店铺配置信息
            PrefsUtils.removePrefString(activity, "js_commissionConfig");
            PrefsUtils.removePrefString(activity, "js_distributionConfig");
            PrefsUtils.removePrefString(activity, "waterMarkCode");
            PrefsUtils.removePrefString(activity, "js_default_watermark");
            PrefsUtils.removePrefString(activity, "db_shop_id");
            PrefsUtils.removePrefString(activity, "trash_bin_update_time");
            // The friend view list is removed only when auto forward is enabled in NodeConfig.
            if (NodeConfig.isOpenAutoForward()) {
                PrefsUtils.removePrefString(activity, "js_friendViewArray");
            }
            TrashBinServerManager.getInstance().reset();
            NLog.e("TrashBinProject", "clearAccount: 清空回收站数据 ");
            // These keys are reset to a value rather than removed: js_develop becomes "0" and the
            // shop's history_content_permission becomes 0.
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_develop", "0");
            PrefsUtils.savePrefInt(activity, WgUser.getUser().getShopId() + "history_content_permission", 0);
            //清除推送
            UMPushManager.getInstance().setLogin(false);
            //清除神策标识
            SaStatisticImpl.getInstance().logout();
            new H5CacheHandler().clear();
            //清除所有MMKV文件
            File[] files = new File(MMKV.getRootDir()).listFiles();
            // listFiles returns null when the directory is missing or unreadable. File.delete does
            // not remove non-empty subdirectories, so those remain.
            if (files != null && files.length > 0) {
                for (File listFile : files) {
                    listFile.delete();
                }
            }

            ModuleInterfaceServerTool.loginOut();
        } catch (Exception | LinkageError e) { // also a native store (MMKV) that can't load
            e.printStackTrace();
        }
    }


    /**
     * Synchronized on the class. It returns without a dialog when one is already shown, when
     * LaunchActivity is on top or when there is no token. Otherwise it makes sure showExpireDialog
     * runs on the main thread, posting it there from any other thread.
     */
    public static synchronized void loginExpired() {

        if (isLoginExpireShow) {
            return;
        }

        Activity activity = BaseActivity.topActivity();
        if (activity instanceof LaunchActivity) {
            return;
        }

        if (TextUtils.isEmpty(WgUser.getUser().getToken())) {
            return;
        }

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            AppExecutors.mainThread().execute(() -> {
                showExpireDialog();
            });
        } else {
            showExpireDialog();
        }

    }

    private static synchronized void showExpireDialog() {
        // The top activity is read again because it may have changed while the call was posted.
        // With no usable activity the flag stays false, so a later expiry can retry.
        Activity activity = BaseActivity.topActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        isLoginExpireShow = true;
        new WgDialog.Builder(activity).setSubTitle("您还没登录或登录已过期")
                .setRightBtnText("立即登录")
                .setEnableBackPress(false)
                .setRightBtnClickListener((v, dialog) -> {
                    // The team token is cleared only when the JWT carries a staff id, and that
                    // request is not awaited before quitAccount runs.
                    if (!TextUtils.isEmpty(StringUtil.jwtTokenHasStaffId(WgUser.getUser().getToken()))) {
                        clearTeamToken();
                    }
                    isLoginExpireShow = false;
                    quitAccount(BaseActivity.topActivity());
                }).create().show();
    }

    private static void clearTeamToken() {
        // Fire-and-forget request whose result is only logged.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().clearTeamToken(),
                new HttpObserver<JSONObject>("/gateway/api/v3/album?act=clearTeamToken") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("clearTeamToken", e.getMessage());
                    }

                    @Override
                    protected void onSuccess(JSONObject data) {
                        NLog.e("clearTeamToken", "success");
                    }

                });
    }
}
