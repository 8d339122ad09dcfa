/*
 * Keeps batch-share eligibility state for the device in one process-wide instance and fills it
 * from server calls. checkBatchShareVip sets superVipState and deviceInWhite, queryBindState sets
 * the binding fields, and bindDevice marks the device bound. canBatchShare and
 * currentDeviceIsExpired read these fields, so they reflect only the last completed responses.
 * readSandbox loads order and interval settings from preferences. A main-looper Handler drives
 * bind-state polling that repeats while the server reports SVIP status.
 */
package com.elronor.share.batch.repo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.RomProvider;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.share.IShareService;
import com.elronor.share.batch.log.ShareLog;
import com.elronor.wgcommon.WgApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class BatchShareRequest {

    public static final int START_QUERY_BIND_DEVICE = 100;
    /**
     * Poll interval in seconds, copied from the queryBind response; queryBindState applies a
     * minimum to it.
     */
    public long queryFrequency;
    public boolean boundDevice;//是否绑定设备
    public String svipCustomerUrl;
    public int bindStatus;//设备绑定状态 1 自动绑定新设备 2:主动绑定新设备 3:未绑定设备 4:当前设备已经绑定
    public int availableSeatsNum;
    public int deviceExpiredFlag;//当前设备是否过期
    public String remainingReplaceableLicenseCopy;
    /**
     * Starts at -1, which matches no constant, so isSuperVip and canBatchShare are false until
     * checkBatchShareVip succeeds.
     */
    public int superVipState =  -1;
    public static final int AUTO_BIND = 1;
    public static final int SERVICE_BIND = 2;
    public static final int NOT_BIND = 3;
    public static final int CURRENT_BINDED = 4;
    public static final int SVIP= 5;
    public static final String SELECT_WX_CACHE = "SELECT_WX_CACHE";
    //是否逆序
    public boolean reverseOrder;
    public boolean noShareTime;
    public boolean deviceInWhite;//当前设备是否在白名单
    /**
     * Delay between shares in milliseconds; it keeps this default until readSandbox parses a valid
     * speed setting.
     */
    public int intervalDuration = 2000;
    public String miniAppId;
    public String miniAppPath;

    /**
     * Bound to the main looper, so each scheduled poll runs queryBindState(null) on the main
     * thread with no callback; the results only update the fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == START_QUERY_BIND_DEVICE){
                queryBindState(null);
            }
        }
    };
    public boolean isSuperVip(){
        return superVipState == SVIP;
    }
    /**
     * && binds tighter than ||, so this needs SVIP status, a whitelisted device, and either
     * NOT_BIND or CURRENT_BINDED with deviceExpiredFlag not 1. An expired bound device fails here,
     * which is the case currentDeviceIsExpired reports.
     */
    public boolean canBatchShare(){
        return superVipState == SVIP && deviceInWhite
                && (bindStatus == NOT_BIND || bindStatus == CURRENT_BINDED && deviceExpiredFlag != 1);
    }

    private BatchShareRequest(){}

    public static BatchShareRequest getInstance(){
        return SingleTonHolder.INSTANCE;
    }
    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and thread-safely by class initialization.
     */
    private static class SingleTonHolder{
        private static final BatchShareRequest INSTANCE = new BatchShareRequest();
    }

    public void readSandbox() {
        String dongfang = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_interted_switch_key");
        // Only the exact string "1" turns on reverse order; a missing value or any other value
        // turns it off.
        reverseOrder = "1".equals(dongfang);

        String duration = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_speed_key");
        if(!TextUtils.isEmpty(duration)){
            try {
                // The stored value is in seconds; for example, "3" gives 3000 ms before
                // getDuration may replace it. A non-numeric value throws and leaves
                // intervalDuration unchanged.
                int second = Integer.parseInt(duration) * 1000;
                intervalDuration = getDuration(second);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the fixed delay unless a speed type is stored and a range config with min and max
     * exists. With min 3 and max 7, nextInt(5) yields 0 to 4, and adding 3 gives 3 to 7 seconds,
     * so 3000 to 7000 ms. If max is not above min, or the JSON fails to parse, the fixed delay is
     * kept.
     */
    private int getDuration(int second) {
        try {
            String durationType = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_speed_type_key");
            if(TextUtils.isEmpty(durationType))
                return second;
            String durationRange = PrefsUtils.loadPrefString(WgApp.app.getApp(), "KEY_BATCH_RANDOM_CONFIG",null);
            if(TextUtils.isEmpty(durationRange))
                return second;
            JSONObject jsonObject = new JSONObject(durationRange);

            if(jsonObject.has("min") && jsonObject.has("max")){
                int max = jsonObject.optInt("max");
                int min = jsonObject.optInt("min");
                if(max <= min) return second;
                return (new Random().nextInt(max - min + 1) + min) * 1000;
            }
        }catch (Exception e){
            return second;
        }
        return second;
    }

    public void checkBatchShareVip(){
        checkBatchShareVip(null);
    }

    public void checkBatchShareVip(IRequestCallBack iCheckSVipCallBack) {

        Map<String, String> map = new HashMap<>();
        // The id sent here is the system model string, not the device code that bindDevice and
        // queryBindState send.
        map.put("deviceId", RomProvider.getSystemModel());
        HttpObserver<JSONObject> observer = new HttpObserver<JSONObject>("/shop/api/v3/share/checkSVip") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject dataObject = null;
                    if (jsonObject != null) {
                        dataObject = jsonObject.optJSONObject("result");
                    }
                    // A null body or a missing result object counts as failure, and the fields
                    // keep their earlier values.
                    if (dataObject != null) {
                        superVipState = dataObject.optInt("svipStatus");
                        deviceInWhite = dataObject.optBoolean("deviceInWhite");
                        // The callback is called directly from onSuccess, not posted to the main
                        // thread as the bind methods do.
                        if (iCheckSVipCallBack != null) {
                            iCheckSVipCallBack.onCheckSuccess();
                        }
                    } else {
                        if (iCheckSVipCallBack != null) {
                            iCheckSVipCallBack.onCheckFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (iCheckSVipCallBack != null) {
                        iCheckSVipCallBack.onCheckFail();
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                ShareLog.batchLog("CHECK_BATCH_SHARE_VIP", "批量分享超级会员接口失败-- " + e.getMsg());
                if (iCheckSVipCallBack != null) {
                    iCheckSVipCallBack.onCheckFail();
                }
            }
        };
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkSVip(map), observer);
    }

    public void getFiveWxShareGuide(){
        // Sends no request on these ROMs, nor once miniAppId is set, so the guide config is kept
        // after the first successful load.
        if(RomProvider.isLenovo() || RomProvider.isMotorola())
            return;
        if(miniAppId != null && !miniAppId.isEmpty())
            return;
        HttpObserver<JSONObject> observer = new HttpObserver<JSONObject>("/increase/api/v3/dict/findDictConfig") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                NLog.e("BatchShareManager", "获取微信批量分享引导小程序 -- " + jsonObject);
                try {
                    if(jsonObject != null && jsonObject.has("result")){
                        JSONObject dataObject = jsonObject.getJSONObject("result");
                        if(dataObject.has("value1")){
                            String value1 = dataObject.getString("value1");
                            // value1 holds a JSON object encoded as a string, so it is parsed a
                            // second time; a missing miniAppId or path throws and is only logged.
                            JSONObject value1Object = new JSONObject(value1);
                            miniAppId = value1Object.getString("miniAppId");
                            miniAppPath = value1Object.getString("path");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    NLog.e("BatchShareManager", "获取微信批量分享引导小程序onSucc--" + e.getMessage());
                }
            }
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("BatchShareManager", "获取微信批量分享引导小程序onFail--" + e.getMessage());
            }
        };
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().findDictConfig("buy_pad_page"), observer);
    }

    public void bindDevice(IRequestCallBack iCheckSVipCallBack) {
        try {
            String deviceCode = Shadow.getService(IShareService.class).getDeviceCode();
            Map<String, String> map = new HashMap<>();
            map.put("deviceCode", deviceCode);

            HttpObserver<JSONObject> observer = new HttpObserver<JSONObject>("/shop/api/v3/share/bindDevice") {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    try {
                        JSONObject dataObject = null;
                        if (jsonObject != null) {
                            dataObject = jsonObject.optJSONObject("result");
                        }
                        // Any success response marks the device bound locally, whether or not a
                        // result object came back.
                        bindStatus = CURRENT_BINDED;
                        if (dataObject != null) {
                            AppExecutors.mainThread().execute(()-> {
                                if (iCheckSVipCallBack != null) {
                                    iCheckSVipCallBack.onCheckSuccess();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ApiException e) {
                    ShareLog.batchLog("BIND_DEVICE", "绑定设备失败-- " + e.getMsg());
                    AppExecutors.mainThread().execute(()-> {
                        if (iCheckSVipCallBack != null) {
                            iCheckSVipCallBack.onCheckFail();
                        }
                    });
                }
            };
            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().bindDevice(map), observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryBindState() {
        // Goes through the handler so the query runs on the main looper; handleMessage calls the
        // overload with a null callback.
        handler.sendEmptyMessage(START_QUERY_BIND_DEVICE);
    }
    public void queryBindState(IBindStateCallBack iCheckSVipCallBack) {
        try {
            String deviceCode = Shadow.getService(IShareService.class).getDeviceCode();
            Map<String, String> map = new HashMap<>();
            map.put("deviceCode", deviceCode);

            HttpObserver<JSONObject> observer = new HttpObserver<JSONObject>("/shop/api/v3/share/queryBind") {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    try {
                        JSONObject dataObject = null;
                        if (jsonObject != null) {
                            dataObject = jsonObject.optJSONObject("result");
                        }
                        if (dataObject != null) {
                            queryFrequency = dataObject.optInt("queryFrequency"); //接口状态查询频率(单位：秒)
                            boundDevice = dataObject.optBoolean("boundDevice");
                            svipCustomerUrl = dataObject.optString("svipCustomerUrl");
                            bindStatus = dataObject.optInt("bindStatus");
                            availableSeatsNum = dataObject.optInt("availableSeatsNum");
                            deviceExpiredFlag = dataObject.optInt("deviceExpiredFlag");
                            remainingReplaceableLicenseCopy = dataObject.optString("remainingReplaceableLicenseCopy");

                            // Polling continues only while the response reports SVIP; any other
                            // status schedules nothing, and the loop stops until queryBindState is
                            // called again.
                            int svipStatus = dataObject.optInt("svipStatus");
                            if(svipStatus == SVIP){
                                // The delay is never below one minute: a queryFrequency of 90
                                // waits 90000 ms, while 30 or 0 waits 60000 ms.
                                if(queryFrequency * 1000 > 60 * 1000){
                                    handler.sendEmptyMessageDelayed(START_QUERY_BIND_DEVICE, queryFrequency * 1000);
                                }else {
                                    handler.sendEmptyMessageDelayed(START_QUERY_BIND_DEVICE, 60 * 1000);

                                }
                            }
                            // This svipStatus goes only to the callback; it is not stored in
                            // superVipState.
                            AppExecutors.mainThread().execute(()->{
                                if (iCheckSVipCallBack != null) {
                                    iCheckSVipCallBack.onCheckSuccess(svipStatus);
                                }
                            });
                        } else {
                            AppExecutors.mainThread().execute(()->{
                                if (iCheckSVipCallBack != null) {
                                    iCheckSVipCallBack.onCheckFail();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppExecutors.mainThread().execute(()->{
                            if (iCheckSVipCallBack != null) {
                                iCheckSVipCallBack.onCheckFail();
                            }
                        });
                    }
                }

                @Override
                protected void onFailure(ApiException e) {
                    ShareLog.batchLog("BIND_DEVICE", "查询绑定设备失败-- " + e.getMsg() + "----code:" + e.getCode() + "------response:" + e.getResponse());
                    AppExecutors.mainThread().execute(()-> {
                        if (iCheckSVipCallBack != null) {
                            iCheckSVipCallBack.onCheckFail();
                        }
                    });
                }
            };
            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryBind(map), observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only for a current bound device that the server flagged as expired.
     */
    public boolean currentDeviceIsExpired(){
        return bindStatus == CURRENT_BINDED && deviceExpiredFlag == 1;
    }
    public interface IRequestCallBack {
        void onCheckSuccess();

        void onCheckFail();
    }
    /**
     * Like IRequestCallBack, but success carries the svipStatus from the queryBind response.
     */
    public interface IBindStateCallBack {
        void onCheckSuccess(int svipStatus);

        void onCheckFail();
    }

}
