/*
 * Asks the server whether a newer app version exists and, subject to reminder rules kept in
 * preferences, shows an update dialog whose button downloads the package. getVersionInfo sends
 * device and app details, parses the result into UpdateVersionBean, decides from the stored
 * version code, remind type, count and date whether to remind, then calls showUpdateDialog.
 * showUpdateDialog writes those same preference keys before showing, so the next check sees this
 * reminder. The dialog builder and download manager sit in static fields that the download
 * callbacks read later, so each new dialog replaces them.
 */
package com.draterex.dragon.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.zenberix.lb.lbpermission.PermissionUtil;
import com.zenberix.lb.lbpermission.WgPermission;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.UpdateVersionBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.update.AppDownloadManager;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.view.DynamicDialogManger;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.NewVersionUpdateDialog;
import com.elronor.wgwidget.WgDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VersionCheckUtils {

    private static final String TAG = VersionCheckUtils.class.getSimpleName();
    /**
     * Replaced with a new instance on every download tap; only the latest one is kept.
     */
    private static AppDownloadManager mAppDownloadManager;
    /**
     * Static so the download and permission callbacks can change the button title; the lambdas
     * read the field when they run, so they act on whichever dialog was built last.
     */
    static NewVersionUpdateDialog.Builder builder;

    /**
     * isForwardH5 true skips every throttling rule, so any response with a non-empty updateContent
     * shows the dialog.
     */
    public static void getVersionInfo(BaseTitleActivity context, boolean isForwardH5) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "wsxc_app");
        params.put("osName", "android");
        params.put("version", "5011");
        params.put("brand", Build.BRAND);
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("albumId", WgUser.getUser().getShopId());
        params.put("deviceNo", RxDeviceTool.getIMEI(context));
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().updateVersionCheck(params),
                context,
                new HttpObserver<JSONObject>("/common/api/v3/publish/new") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            // getString throws when result is absent; the catch below swallows it,
                            // so no dialog appears.
                            String result = jsonObject.getString("result");
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            final UpdateVersionBean updateVersionBean = JSON.parseObject(result, UpdateVersionBean.class);
                            if (TextUtils.isEmpty(updateVersionBean.updateContent)) {
                                //不需要提醒
                                return;
                            }
                            int LAST_VERSION_CODE = PrefsUtils.loadPrefInt(context, "LAST_VERSION_CODE", 0);
                            int LAST_REMIND_TYPE = PrefsUtils.loadPrefInt(context, "LAST_VERSION_REMIND_TYPE", 0);
                            int LAST_VERSION_COUNT = PrefsUtils.loadPrefInt(context, "LAST_VERSION_COUNT", 0);
                            String LAST_VERSION_TIME = PrefsUtils.loadPrefString(context, "LAST_VERSION_TIME", "");
                            // On the very first check today's date is saved, but the local copy
                            // stays empty, so isToday below returns false and remindType 2 starts
                            // counting from zero.
                            if (TextUtils.isEmpty(LAST_VERSION_TIME)) {
                                PrefsUtils.savePrefString(context, "LAST_VERSION_TIME", toDayStr());
                            }
                            // A different version code or remind type counts as a new release: the
                            // stored count and the local copy both go back to 0.
                            if (updateVersionBean.versionCode != LAST_VERSION_CODE || updateVersionBean.remindType != LAST_REMIND_TYPE) {
                                //新的版本
                                PrefsUtils.savePrefInt(context, "LAST_VERSION_COUNT", 0);
                                LAST_VERSION_COUNT = 0;
                            }
                            if (!isForwardH5) {
                                // Example for type 1: after one dialog for version code 5 the
                                // stored count is 1, so later checks return here until the server
                                // sends another code or type.
                                if (updateVersionBean.remindType == 1) {
                                    //单个版本号只提醒一次
                                    if (LAST_VERSION_COUNT >= 1) {
                                        return;
                                    }
                                } else if (updateVersionBean.remindType == 2) {
                                    //单个版本当天只提醒一次
                                    if (isToday(LAST_VERSION_TIME)) {
                                        // For type 2 the stored date must equal today and the
                                        // count be at least 1 to skip; on another day the count is
                                        // reset locally only, so the dialog shows and stores 1
                                        // again.
                                        if (LAST_VERSION_COUNT >= 1) {
                                            return;
                                        }
                                    } else {
                                        //不是今天，重新计数
                                        LAST_VERSION_COUNT = 0;
                                    }
                                } else if (updateVersionBean.remindType == 3) {
                                    //单个版本只提醒多次
                                } else if (updateVersionBean.remindType == 4) {
                                    //不提醒
                                    return;
                                }
                                // Types 1, 2 and 3 that did not return above, and any other value,
                                // reach this interval check; type 4 has already returned.
                                long time = PrefsUtils.loadPrefLong(context, "LAST_VERSION_REMINDERS_TIME", 0L);
                                // 24L makes the product long, so large day counts do not overflow
                                // int; for remindDayNum 3 the window is 3 * 86,400,000 =
                                // 259,200,000 ms, and a zero stored time or zero days disables the
                                // check.
                                if (time > 0 && updateVersionBean.remindDayNum > 0 && System.currentTimeMillis() - time < updateVersionBean.remindDayNum * 24L * 60 * 60 * 1000) {
                                    //在提醒时间之内，不提醒
                                    return;
                                }
                            }
                            // The count passed here is the possibly reset local value;
                            // showUpdateDialog stores it plus one.
                            showUpdateDialog(updateVersionBean, LAST_VERSION_COUNT, context);
                        } catch (Exception e) {
                            // Parse errors or a missing field end here silently, with no dialog.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // A network or API failure is only logged; there is no retry and no
                        // dialog.
                        NLog.e(TAG, "/common/api/v3/publish/new" + "获取失败");
                    }
                });
    }

    /**
     * Records the reminder before showing it: the stored version code, remind type, date and count
     * (lastCount plus one, so 0 becomes 1) are what the next getVersionInfo call checks.
     */
    private static void showUpdateDialog(final UpdateVersionBean updateVersionBean, int lastCount,
                                         final BaseTitleActivity context) {
        // Sets the shared flag on DynamicDialogManger that marks the version dialog as shown.
        DynamicDialogManger.isVersionDialogShow = true;
        SaStatisticUpload.shareClick("版本更新弹窗", "立即体验");
        PrefsUtils.savePrefInt(context, "LAST_VERSION_CODE", updateVersionBean.versionCode);
        PrefsUtils.savePrefInt(context, "LAST_VERSION_REMIND_TYPE", updateVersionBean.remindType);
        PrefsUtils.savePrefInt(context, "LAST_VERSION_COUNT", lastCount + 1);
        PrefsUtils.savePrefString(context, "LAST_VERSION_TIME", toDayStr());
        // Kept in the static builder so callbacks can reach it after this method returns; a forced
        // value of 0 shows the close button and any other value hides it.
        builder = new NewVersionUpdateDialog
                .Builder(context)
                .setTitle(updateVersionBean.updateContent)
                .showCloseBtn(updateVersionBean.forced == 0 ? true : false)
                .setUpdateWay(updateVersionBean.way)
                .setUpdateUrl(updateVersionBean.packageLink)
                .setBtnCloseListener(new NewVersionUpdateDialog.CloseBtnListener() {
                    // Closing only records a statistic; nothing is written to preferences.
                    @Override
                    public void close() {
                        SaStatisticUpload.shareClick("版本更新弹窗", "关闭/取消");
                    }
                })
                .setLocationDownload(new NewVersionUpdateDialog.LocationDownloadListener() {
                    @Override
                    public void downLoading() {

                        // The NodeConfig switch picks between the path that first checks storage
                        // permission and the direct download in the else branch; both then run the
                        // same download steps.
                        if (NodeConfig.crashUpdateDialogVersion1()) {
                            try {
                                // 版本更新需要存储空间权限
                                if (!PermissionHelper.hasStoragePermission(context)) {
                                    // Without permission a prompt appears first; only after
                                    // confirm are the storage permissions from PermissionHelper
                                    // requested, and the download starts only if the request
                                    // reports granted.
                                    PermissionHelper.showPermissionDialog(context, "更新失败", "更新APP需要存储权限，请前往系统设置中开启", "取消", "去开启", confirm -> {
                                        WgPermission permission = WgPermission.call(context);
                                        String[] storagePermission = PermissionHelper.getStoragePermission();
                                        for (int i = 0; i < storagePermission.length; i++) {
                                            permission.addPermission(storagePermission[i]);
                                        }
                                        permission.request((isGranted, noPermissions) -> {
                                            if (isGranted) {
                                                try {
                                                    ToastUtils.showShort("更新内容将在后台下载");
                                                    // The button shows a disabled "正在下载..." label until
                                                    // the progress listener sets it back to an enabled
                                                    // "立即体验".
                                                    builder.setBtnTitle("正在下载...", false);
                                                    mAppDownloadManager = new AppDownloadManager(context);
                                                    // isDownloading returns null when no download is
                                                    // running for this link; otherwise no second
                                                    // download starts, but the receiver and listener are
                                                    // still set up again.
                                                    if (mAppDownloadManager.isDownloading(updateVersionBean.packageLink) == null) {
                                                        mAppDownloadManager.onAppDownloadStart(updateVersionBean.packageLink, context.getString(R.string.app_name), context.getPackageName(), String.valueOf(updateVersionBean.versionCode));
                                                    }
                                                    mAppDownloadManager.registerDownloadReceiver();
                                                    mAppDownloadManager.setDownloadProgressListener(isFinish -> builder.setBtnTitle("立即体验", true));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // On denial a second dialog explains the blocked
                                                // permission; its right button opens the system
                                                // settings page through PermissionUtil and its left
                                                // handler does nothing.
                                                new WgDialog.Builder(context)
                                                        .setTitle("存储空间权限被禁说明")
                                                        .setSubTitle("微购相册-原微商相册的存储空间权限已被禁用，无法使用分享及保存功能，请到系统设置中启用权限")
                                                        .setLeftBtnText("取消")
                                                        .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                                                        .setLeftBtnClickListener((listenerView, dialog) -> {

                                                        })
                                                        .setRightBtnText("去设置")
                                                        .setRightBtnTextColor(context.getResources().getColor(R.color._49C167))
                                                        .setRightBtnClickListener((listenerView, dialog) -> {
                                                            PermissionUtil.toSettingActivity(context);
                                                        })
                                                        .create().show();
                                            }
                                        });
                                    });
                                } else {
                                    // Permission already held: the same download steps run at
                                    // once, without any prompt.
                                    ToastUtils.showShort("更新内容将在后台下载");
                                    builder.setBtnTitle("正在下载...", false);
                                    mAppDownloadManager = new AppDownloadManager(context);
                                    if (mAppDownloadManager.isDownloading(updateVersionBean.packageLink) == null) {
                                        mAppDownloadManager.onAppDownloadStart(updateVersionBean.packageLink, context.getString(R.string.app_name), context.getPackageName(), String.valueOf(updateVersionBean.versionCode));
                                    }
                                    mAppDownloadManager.registerDownloadReceiver();
                                    mAppDownloadManager.setDownloadProgressListener(isFinish -> builder.setBtnTitle("立即体验", true));
                                }
                            } catch (Exception e) {
                                // Exceptions from the permission check or the download start are
                                // printed and otherwise ignored.
                                e.printStackTrace();
                            }
                        } else {
                            // Direct path with no permission check; the anonymous listener does
                            // the same as the lambdas above.
                            ToastUtils.showShort("更新内容将在后台下载");
                            builder.setBtnTitle("正在下载...", false);
                            mAppDownloadManager = new AppDownloadManager(context);
                            if (mAppDownloadManager.isDownloading(updateVersionBean.packageLink) == null) {
                                mAppDownloadManager.onAppDownloadStart(updateVersionBean.packageLink, context.getString(R.string.app_name), context.getPackageName(), String.valueOf(updateVersionBean.versionCode));
                            }
                            mAppDownloadManager.registerDownloadReceiver();
                            mAppDownloadManager.setDownloadProgressListener(new AppDownloadManager.DownloadProgressListener() {
                                @Override
                                public void isFinish(boolean isFinish) {
                                    builder.setBtnTitle("立即体验", true);
                                }
                            });
                        }
                    }
                });
        // Shown only after the preferences above are written, so a failure here still counts as a
        // reminder.
        builder.create().show();
    }

    /**
     * 判断yyyyMMdd格式的日期字符串是否为今天
     */
    private static boolean isToday(String time) {
        // Formats the current time as yyyyMMdd in the default time zone and compares strings, so
        // an empty or null time gives false.
        boolean resultDateStr = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            /* 获取系统时间 */
            long systemTime = (new Date()).getTime();
            String systemDateStr = sdf.format(systemTime);// 将系统时间格式成yyyyMMdd格式
            /* 判断是否是今天 */
            if (systemDateStr.equals(time)) {
                resultDateStr = true;// 今天
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultDateStr;
    }

    /**
     * Produces the same yyyyMMdd string that isToday compares against, so a stored date matches
     * only on the same calendar day.
     */
    private static String toDayStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long systemTime = (new Date()).getTime();
        return sdf.format(systemTime);
    }

}
