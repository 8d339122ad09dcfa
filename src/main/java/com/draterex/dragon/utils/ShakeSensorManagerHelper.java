/*
 * Shows a customer-support dialog when the user shakes the phone while any tracked activity is
 * alive. Activities register by name through addActivity and unregister through removeActivity.
 * The first add creates a ShakeSensorManager whose shake callback builds the dialog over
 * BaseActivity.topActivity(); an empty list stops the sensor and dismisses the dialog. Sensing
 * starts only when "pref_permission_agree" is true and the SHAKE_SWITCH_STATE preference, which
 * defaults to true, has not been switched off. Cancelling twice within 10 seconds writes that
 * switch to false, so later starts stay off. Dialog views and button taps are reported as tracking
 * events.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.LogInfoBean;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgwidget.WgDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeSensorManagerHelper {

    private static ShakeSensorManagerHelper shakeSensorManagerHelper;
    //摇一摇 监听类
    private ShakeSensorManager shakeSensorManager;
    //Activity路由栈
    private List<String> activityRecordList = new ArrayList<>();

    private WgDialog wgDialog;

    private static final String SHAKE_SWITCH_STATE = "SHAKE_SWITCH_STATE";
    /**
     * Time of the cancel that opened the current 10-second window; 0 means no cancel has happened
     * yet.
     */
    private long cancelTime = 0;
    private static final long maxCancelSpaceTime = 10 * 1000;

    private ShakeSensorManagerHelper() {
    }

    public static ShakeSensorManagerHelper getInstance() {
        if (null == shakeSensorManagerHelper) {
            shakeSensorManagerHelper = new ShakeSensorManagerHelper();
        }
        return shakeSensorManagerHelper;
    }

    /**
     * 统计全部前后台通用的Activity,添加Activity进入（即onCreate就要调用）
     */
    public void addActivity(Context mContext,String currentActivityName) {
        try {
            activityRecordList.add(currentActivityName);
            start(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除Activity,（即onDestroy就要调用）
     */
    public void removeActivity(String currentActivityName) {
        try {
            activityRecordList.remove(currentActivityName);
            if (activityRecordList.size() == 0) {
                //进入后台时调用
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启监听服务，后台到前台时调用一次
     */
    private void start(Context mContext) {
        // The manager and its callback are built even without consent, so a later start only needs
        // shakeSensorManager.start, which does nothing while sensing is already running.
        initSensorManager(mContext);
        boolean permissionAgree = PrefsUtils.loadPrefBoolean(mContext, "pref_permission_agree", false);
        if (!permissionAgree) {
            //还未统一同意隐私
            return;
        }
        boolean switchShake = PrefsUtils.loadPrefBoolean(mContext, SHAKE_SWITCH_STATE, true);
        if (!switchShake) {
            return;
        }
        shakeSensorManager.start(mContext);
    }

    private void initSensorManager(final Context mContext) {
        if (shakeSensorManager != null) {
            //防止多次重复开启监听
            return;
        }
        shakeSensorManager = new ShakeSensorManager();
        shakeSensorManager.setOnShakeListener(() -> {
            if (BaseActivity.topActivity() == null) {
                return;
            }
            // A shake while the dialog is showing is ignored, so at most one dialog is open at a
            // time.
            if (wgDialog != null && wgDialog.isShowing()) {
                return;
            }
            // Link text and target come from a JSON preference with "title" and "toUrl" keys; a
            // missing key or bad JSON leaves the corresponding value empty.
            String dialogConfig = PrefsUtils.loadPrefString(WgApp.app.getApp(), "SHAKE_DIALOG_CONFIG", "");
            String linkTV = "";
            String linkUrl = "";
            if (!TextUtils.isEmpty(dialogConfig)) {
                try {
                    JSONObject jsonObject = new JSONObject(dialogConfig);
                    if (jsonObject.has("title")) {
                        linkTV = jsonObject.getString("title");
                    }
                    if (jsonObject.has("toUrl")) {
                        linkUrl = jsonObject.getString("toUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The path is copied into a final local because the link click lambda captures it.
            final String path = linkUrl;
            wgDialog = new WgDialog.Builder(BaseActivity.topActivity())
                    .setTitle("把日志转发给客服\n客服帮你解决问题")
                    .showVer3Btn()
                    .setTitleGravity(Gravity.CENTER)
                    .setVerFirstBtnText("转发日志给客服")
                    .setVerFirstClickListener((view, dialog) -> {
                        Shadow.getService(ICommonService.class).uploadAppLog();
                        shakeTrackClick("摇一摇-转发日志给客服");
                    })
                    .setVerSecondBtnText("找客服")
                    .setVerSecondClickListener((view, dialog) -> {
                        if (BaseActivity.topActivity() == null) {
                            return;
                        }
                        Shadow.getService(ICommonService.class).contact(BaseActivity.topActivity(),"log_shake_app", "摇一摇-找客服", -1);
                        shakeTrackClick("摇一摇-找客服");
                    })
                    .setVerCancelClickListener((view, dialog) -> {
                        shakeTrackClick("摇一摇-取消");
                        long nowTime = System.currentTimeMillis();
                        // Example: cancels at t=0 and t=8 s give a gap of 8000 ≤ 10000, which
                        // switches shaking off; cancels at t=0 and t=12 s only restart the window
                        // at 12 s.
                        if (cancelTime == 0 || nowTime - cancelTime > maxCancelSpaceTime) {
                            cancelTime = nowTime;
                        } else {
                            //10秒内连续取消两次，关闭摇一摇
                            PrefsUtils.savePrefBoolean(mContext, SHAKE_SWITCH_STATE, false);
                            // stop dismisses the dialog and unregisters the sensor; the saved
                            // false keeps later start calls from resuming sensing.
                            stop();
                        }
                    })
                    .showCloseBtn(false)
                    .setDialogLinkTv(linkTV)
                    .setDialogLinkClickListener((view, dialog) -> {
                        shakeTrackClick("摇一摇-看看大家怎么用相册");
                        // The URL is the configured host followed by the toUrl path from the
                        // preference.
                        String url = UrlConfig.getHost() + path;
                        url = Shadow.getService(ICommonService.class).addParamForURL(url);
                        // The page opens with mContext, the context captured when the manager was
                        // first created, not with the current top activity.
                        Shadow.getService(ICommonService.class).openURLByNewWebView(mContext, url);
                    })
                    .create();
            wgDialog.show();
            // Device info is written to the log each time the dialog appears, before the view
            // event is tracked.
            recodeDeviceInfo();
            shakeTrackView();
        });
    }

    private void recodeDeviceInfo(){
        try {
            List<LogInfoBean.SingleAtt> logInfoList = Shadow.getService(ICommonService.class).getLogInfoList();
            if(logInfoList != null){
                NLog.e("deviceInfo---get_system_info:", GsonFactory.getSingletonGson().toJson(logInfoList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shakeTrackClick(String element){
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("element_name", element);
            Shadow.getService(ICommonService.class).track("vip_element_click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shakeTrackView(){
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("scree_name", "摇一摇弹窗");
            Shadow.getService(ICommonService.class).track("vip_page_view", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止监听服务，前台到后台时调用一次
     */
    private void stop() {
        // Any open dialog is dismissed even if the sensor manager was never created.
        if (null != wgDialog) {
            wgDialog.dismiss();
            wgDialog = null;
        }
        if (null == shakeSensorManager) {
            //防止多次关闭监听
            return;
        }
        // The manager object is kept, so a later start resumes sensing with the same shake
        // callback.
        shakeSensorManager.stop();
    }

}
