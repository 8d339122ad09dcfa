/*
 * Wraps the analytics SDK behind one eagerly created singleton: initSensorsDataAPI configures and
 * starts the SDK, then registers the app's common properties, and later calls forward events and
 * settings to SensorsDataAPI.sharedInstance(). Events pass through a local gate: setEvents lists
 * the names to suppress, and checkEvent lets through anything unlisted. Activity and fragment
 * auto-tracking exclusions are swapped as whole lists, with the previous list resumed before the
 * new one is ignored, so only the latest list stays excluded. SDK failures in most methods are
 * caught and logged rather than thrown.
 */
package com.draterex.dragon.statistic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TabHost;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class SaStatisticImpl implements SaStatistic {

    /**
     * Created during class initialization, so the constructor's release URLs are set before any
     * caller can reach the instance.
     */
    private static SaStatisticImpl mSaStatistic = new SaStatisticImpl();
    /**
     * Activities currently excluded from auto-tracking, kept so the next ignoreActivitiesList call
     * can resume them first.
     */
    private List<Class<?>> lastIgnoreActivities;
    private List<Class<?>> lastIgnoreFragments;
    /**
     * Durations in milliseconds: 1000 * 60 * 30 = 1,800,000 (30 minutes) is computed in int and
     * widened; the day value is forced to long by 1000L, giving 86,400,000.
     */
    public static long commonPropertyExpiredTime = 1000 * 60 * 30;

    public static long commonPropertyExpiredTime_Day = 1000L * 60 * 60 * 24;


    /**
     * Set only by initSensorsDataAPI; getConfigOptions returns null until then.
     */
    private SAConfigOptions configOptions;

    public SAConfigOptions getConfigOptions() {
        return configOptions;
    }

    /**
     * Read when initSensorsDataAPI builds the configuration, so setTestUrl or setReleaseUrl must
     * run before that call to take effect; the constructor applies the release values.
     */
    private static String SA_SERVER_URL;

    private static String SA_DIALOG_URL;

    public static void setTestUrl() {
        SA_SERVER_URL = "https://analytics.example:4006/sa?project=default";
        SA_DIALOG_URL = "https://sf-tenant.example/api/v2";
    }

    public static void setReleaseUrl() {
        SA_SERVER_URL = "https://analytics.example:4006/sa?project=production";
        SA_DIALOG_URL = "https://sf-tenant.example/api/v2";
    }

    /**
     * Event gate keyed by event name; setEvents stores false for each listed name, and checkEvent
     * treats missing names as enabled.
     */
    private Map<String, Boolean> hashMap = new HashMap<>();


    private SaStatisticImpl() {
        setReleaseUrl();
    }

    public static SaStatisticImpl getInstance() {
        return mSaStatistic;
    }

    /**
     * Kotlin-style access (SaStatisticImpl.Companion.getInstance()) used by some callers.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public SaStatisticImpl getInstance() {
            return SaStatisticImpl.getInstance();
        }
    }

    @Override
    public void initSensorsDataAPI(SSLSocketFactory SF, Activity activity) {
        try {
            // Reads SA_SERVER_URL at this moment, so a later setTestUrl does not change this
            // configuration.
            configOptions = new SAConfigOptions(SA_SERVER_URL);
            // 启动、退出、点击、浏览页面全部自动采集
            configOptions.setAutoTrackEventType(15);
            //添加不被记录的隐私字段
            Map<String, String> map = new HashMap<>();
            // The values are gathered here from SensorsDataUtils using the application object and
            // handed to registerLimitKeys in one map.
            map.put("ANDROID_ID", SensorsDataUtils.getIdentifier(WgApp.app.getApp()));
            map.put("CARRIER", SensorsDataUtils.getOperator(WgApp.app.getApp()));
            map.put("IMEI", SensorsDataUtils.getInternationalIdentifier(WgApp.app.getApp()));
            map.put("MAC", SensorsDataUtils.getMediaAddress(WgApp.app.getApp()));
            map.put("MEID", SensorsDataUtils.getEquipmentIdentifier(WgApp.app.getApp()));
            configOptions.registerLimitKeys(map);
            configOptions.enableTrackAppCrash();
            configOptions.enableTrackPush(true);
            configOptions.enableLog(false);
            configOptions.setSSLSocketFactory(SF);
            // Starts with the given activity when one is supplied and otherwise with the
            // application object, so callers may pass null.
            if (activity != null) {
                SensorsDataAPI.startWithConfigOptions(activity, configOptions);
            } else {
                SensorsDataAPI.startWithConfigOptions(WgApp.app.getApp(), configOptions);
            }
            // These calls go through sharedInstance and so must follow startWithConfigOptions;
            // setCommonProperty also uses sharedInstance, which is why it comes last.
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
            SaStatisticUpload.ignoreView(TabHost.class);
            setCommonProperty();

        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl", "initSensorsDataAPI:" + e.getMessage());

        }
    }

    public void onPopupClickAction(String eventName, SensorsFocusActionModel sensorsFocusActionModel) {
        // The early return is needed because switching on a null enum would throw a
        // NullPointerException.
        if (sensorsFocusActionModel == null) return;
        String url;
        String copyText;
        String appId;
        String path;
        switch (sensorsFocusActionModel) {
            case OPEN_LINK:
                url = sensorsFocusActionModel.getValue();
                Log.d("PopupClick", "url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    //打开链接
                    Shadow.getService(IBaseActivityService.class).openUrlByNewWebView(url);
                }
                break;
            // Copy only logs the text; nothing is placed on the clipboard here.
            case COPY:
                copyText = sensorsFocusActionModel.getValue();
                Log.d("PopupClick", "copyText = " + copyText);
                break;
            case CUSTOMIZE:
                // Acts only when the extra object exists and its string form is non-empty;
                // optString yields an empty string for a missing miniprogram_id or
                // miniprogram_path, which is then passed on as is.
                if (sensorsFocusActionModel.getExtra() != null && !TextUtils.isEmpty(sensorsFocusActionModel.getExtra().toString())) {
                    appId = sensorsFocusActionModel.getExtra().optString("miniprogram_id");
                    path = sensorsFocusActionModel.getExtra().optString("miniprogram_path");
                    //打开小程序
                    Shadow.getService(IBaseActivityService.class).openMiniApp(appId, path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 统计事件
     */
    @Override
    public void track(String eventName, JSONObject jsonObject) {
        try {
            // getInstance() is this same singleton; an event listed by setEvents is dropped
            // silently, and any other name is sent.
            if (getInstance().checkEvent(eventName)) {
                SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl", e.getMessage());
        }

    }

    /**
     * 设置公参
     */
    @Override
    public void setCommonProperty(JSONObject jsonObject) {
        // Goes straight to the SDK without the try/catch the other overloads use, so any exception
        // from the SDK reaches the caller.
        SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
    }

    /**
     * 设置公参
     */
    public void setCommonProperty() {
        JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            jsonObject.put("platform_type", "app");

            if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
                jsonObject.put("platform_name", "示例应用国际版");
            } else {
                jsonObject.put("platform_name", "示例应用");
            }
            System.out.println("sensor ----store_id-------  " + Shadow.getService(IUserService.class).getShopId());
            jsonObject.put("store_id", Shadow.getService(IUserService.class).getShopId());
            // vip_status comes from the preference written by setCommonProperty(boolean, int) and
            // is 0 before that has run; is_vip is not included in this version.
            jsonObject.put("vip_status", PrefsUtils.loadPrefInt(WgApp.app.getApp(), "vipStatus", 0));
            setCommonProperty(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl", e.getMessage());
        }
    }

    /**
     * 设置公参
     */
    public void setCommonProperty(boolean isVip, int vipStatus) {
        // Persists both values first so a later no-argument setCommonProperty can rebuild
        // vip_status; js_isVip is saved but not read in this class.
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "js_isVip", isVip);
        PrefsUtils.savePrefInt(WgApp.app.getApp(), "vipStatus", vipStatus);
        JSONObject jsonObject = JsonUtils.getJSONObject();
        try {
            jsonObject.put("platform_type", "app");
            if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
                jsonObject.put("platform_name", "示例应用国际版");
            } else {
                jsonObject.put("platform_name", "示例应用");
            }
            jsonObject.put("store_id", Shadow.getService(IUserService.class).getShopId());
            jsonObject.put("is_vip", isVip);
            jsonObject.put("vip_status", vipStatus);
            setCommonProperty(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl", e.getMessage());

        }
    }

    /**
     * 设置输入法公参
     */
    public void setInputCommonProperty() {
        JSONObject jsonObject = JsonUtils.getJSONObject();

        try {
            // Marks events as coming from the input method and leaves out store_id and the VIP
            // fields.
            jsonObject.put("platform_type", "输入法");

            if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
                jsonObject.put("platform_name", "示例应用国际版");
            } else {
                jsonObject.put("platform_name", "示例应用");
            }
            setCommonProperty(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl", e.getMessage());

        }
    }

    public void ignoreActivitiesList(List<Class<?>> classes) {
        try {
            // Example: after ignoring [A, B], a call with [B, C] first resumes A and B, then
            // ignores B and C, so A is tracked again.
            if (lastIgnoreActivities != null) {
                if (lastIgnoreActivities.size() > 0) {
                    SensorsDataAPI.sharedInstance().resumeAutoTrackActivities(lastIgnoreActivities);
                }
            }
            // The caller's list object is stored as is, so changing it afterwards changes what the
            // next call resumes.
            lastIgnoreActivities = classes;

            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(lastIgnoreActivities);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl:", e.getMessage());
        }
    }

    public void logout() {
        SensorsDataAPI.sharedInstance().logout();
    }


    public void resumeActivitiesList(List<Class<?>> classes) {
        // Null or empty input does nothing; lastIgnoreActivities is left unchanged, so the next
        // ignoreActivitiesList resumes those classes again.
        if (classes != null) {
            if (classes.size() > 0) {
                try {
                    SensorsDataAPI.sharedInstance().resumeAutoTrackActivities(classes);
                } catch (Exception e) {
                    e.printStackTrace();
                    NLog.e("SaStatisticImpl", e.getMessage());
                }
            }
        }
    }

    public void ignoreAutoTrackFragments(List<Class<?>> classes) {
        try {
            // Same swap as ignoreActivitiesList, applied to fragments through lastIgnoreFragments.
            if (lastIgnoreFragments != null) {
                if (lastIgnoreFragments.size() > 0) {
                    SensorsDataAPI.sharedInstance().resumeIgnoredAutoTrackFragments(lastIgnoreFragments);
                }
            }
            lastIgnoreFragments = classes;
            SensorsDataAPI.sharedInstance().ignoreAutoTrackFragments(lastIgnoreFragments);
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e("SaStatisticImpl", e.getMessage());
        }
    }

    /**
     * Looks up each name in order in maps; names with no entry are dropped, and a name listed
     * twice yields its class twice. Example: ["x.A", "y.Unknown"] with maps holding only x.A
     * returns [A].
     */
    public List<Class<?>> getClasses(List<String> strings, Map<String, Class<?>> maps) {
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            Class<?> classType = maps.get(strings.get(i));
            if (classType != null) {
                classes.add(classType);
            }
        }
        return classes;
    }

    public void resumFragmentsList(List<Class<?>> classes) {
        // No-op for null or empty input; lastIgnoreFragments is not updated.
        if (classes != null) {
            if (classes.size() > 0) {
                try {
                    SensorsDataAPI.sharedInstance().resumeIgnoredAutoTrackFragments(classes);
                } catch (Exception e) {
                    e.printStackTrace();
                    NLog.e("SaStatisticImpl", e.getMessage());
                }
            }
        }
    }

    /**
     * Replaces the whole gate on each call; null just clears it, which re-enables every event.
     * Example: setEvents(["a"]) makes checkEvent("a") false and checkEvent("b") true.
     */
    public void setEvents(List<String> list) {
        hashMap.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                hashMap.put(list.get(i), false);
            }
        }
    }

    /**
     * Returns the stored flag when present, which setEvents always sets to false, and otherwise
     * true.
     */
    public boolean checkEvent(String key) {
        Boolean mBoolean = hashMap.get(key);
        if (mBoolean != null) {
            return mBoolean;
        } else {
            return true;
        }
    }
}
