/*
 * Fetches remote feature switches, A/B results and small config blobs at startup, and serves them
 * to the app through static getters. init() seeds an in-memory map and then fires a series of
 * asynchronous requests through HttpCenter. Each HttpObserver's onSuccess either saves its piece
 * through PrefsUtils under a fixed key or, for the general A/B config, replaces the in-memory map.
 * The getters only read those stored values, so until a response arrives, or after a request
 * fails, they return their own hard-coded defaults. Most feature checks go through isSwitchOpen,
 * which scans the JSON array saved by initSwitches.
 */
package com.elronor.foundation.service;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one lazily created instance whose only state is abTestResult. Every other value lives in
 * PrefsUtils or WgStorage, so the static getters keep working across restarts with whatever the
 * last successful fetch stored.
 */
public class NodeConfig {
    /**
     * Marked volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed object to another thread.
     */
    private volatile static NodeConfig instance;

    // 切换后台wegodao总开关
    public static final String VIP273_WG_SWITCH = "vip273_wegodao_switch";

    //一键引流开关
    public static final String DYNAMIC_ONE_KEY_SHARE = "DYNAMIC_ONE_KEY_SHARE";

    //微信星球转发页是否展开
    public static final String WSXC_UNFOLDTEXT_SWITCH = "wsxc-unflodtext-switch";

    //动态发布是否走H5
    public static final String WSXC_DYNAMIC_H5 = "wsxc-dynamic-h5";

    // 走单图还是分享
    public static final String SWITCH_GALLERY_MODEL = "switch_gallery_model";

    // 分开存储还是合并存储
    public static final String SWITCH_DOWNLOAD_MODEL = "switch_download_model";

    //web页面白屏检测
    public static final String SWITCH_WHITE_SCREEN_CHECK = "white_screen_check";

    //web页面图片过滤
    public static final String SWITCH_WEB_IMAGE_FILTER = "web_image_filter";

    // host域名解析DNS开关
    public static final String SWITCH_HTTP_DNS_CLOSE = "switch_http_dns_close";

    // 登录走IP直连
    public static final String SWITCH_LOGIN_IP_CONNECT = "switch_login_ip_connect";

    // web端通用配置
    public static final String SWITCH_WSXC_WEB = "wsxc_web";

    // 是否启用高能耗
    public static final String VIVO_HIGH_CONSUME = "vivo-high-consume";

    //场景触发条数 安卓
    public static final String POSITION_AUTO_TRIGGER_MAX_PICS_ANDROID = "position_auto_trigger_max_pics_android";

    //场景触发规则安卓
    public static final String POSITION_AUTO_TRIGGER_RULE_SWITCH = "position_auto_trigger_rule_switch_android";

    /**
     * Read nowhere in this class. loadNodeWebConfig saves the value under the same literal string,
     * so readers elsewhere can use this constant as the prefs key.
     */
    public static final String MD5_SHOW_GRAY_STYLE_SWITCH = "md5_show_gray_style_switch_android";

    //批量分享是否随机化参数
    public static final String WSXC_AUTO_BATCH_SHARE = "wsxc-auto-batchshare";

    //是否支持新的微信分享提示
    public static final String SHARE_PLATFORM_FOLD_TIP_SWITCH = "share_platform_fold_tip_switch";

    //制空校验官网价格
    public static final String SWITCH_CHECK_NAHUO_PRICE_ANDROID = "switch_check_naHuo_price_android_v1";

    //预览图片闪退修复
    public static final String SWITCH_3181_FIX_PREVIEW_IMAGE_CRASH = "switch_3181_fix_preview_image_crash_android";

    //员工任务
    public static final String SWITCH_EMPLOYEE_TASK_ANDROID_V1 = "switch_employee_task_android_v1";

    //员工任务二次拉起分享
    public static final String SWITCH_EMPLOYEE_TASK_SHARE_ANDROID_V1 = "switch_employee_task_share_android_v1";

    //分享制作
    public static final String SWITCH_SHARE_MAKE_ANDROID = "switch_share_make_android_v1";

    //选货单弹框点击修复
    public static final String SWITCH_HOME_POPWINDOW_FIX_ANDROID = "switch_home_popwindow_fix_android";

    //点击图中搜动态药搜索按钮，立即显示提示文字
    public static final String SWITCH_DYNAMIC_PIC_SEARCH_SHOW_LOADING_ANDROID = "switch_dynamic_pic_search_show_loading_android";

    //发布界面选择话题切换tagV1
    public static final String SWITCH_SELECT_TAG_V1_PUBLISH_IMG_ANDROID = "switch_selecttag_v1_publish_img_android_v2";

    //104页面,拦截https开关
    private static final String SWITCH_INDSITE104_ANDROID = "switch_indsite104_android";

    //是否搜索七牛视频封面
    public static final String SWITCH_SEARCH_QI_NIU_ANDROID = "switch_search_qi_niu_android_v1";


    /**
     * 突发crash生产环境修复版本1
     */
    public static final String SWITCH_CRASH_FIX_VERSION_1 = "switch_crash_fix_version_1";

    /**
     * 1 升级弹窗
     */
    public static final String SWITCH_CRASH_UPDATE_DIALOG_1 = "switch_crash_update_dialog_1";

    /**
     * 1 BundleTooLargeException
     */
    public static final String SWITCH_CRASH_BUNDLE_TOO_LARGE_EXCEPTION_1 = "switch_crash_bundle_too_large_exception_1";

    /**
     * 1 PopupWindow exception
     */
    public static final String SWITCH_CRASH_POPUP_WINDOW_EXCEPTION_1 = "switch_crash_popup_window_exception_1";

    /**
     * 1 Fragment状态
     */
    public static final String SWITCH_CRASH_FRAGMENT_STATE_1 = "switch_crash_fragment_state_1";

    /**
     * 1 RN通知页面崩溃
     */
    public static final String SWITCH_CRASH_RN_MESSAGE_FRAGMENT = "switch_crash_rn_message_fragment_1";

    /**
     * 是否去除分享特殊字符
     */
    public static final String SWITCH_SPECIAL_CHAR_ANDROID = "switch_special_char_android_v1";

    /**
     * 预加载web容器
     */
    public static final String SWITCH_PRELOAD_WEBVIEW_RN = "switch_preload_webview_reactnative_android";

    /**
     * 快速发布中商品管理
     */
    public static final String SWITCH_QUICK_PUSH_GOODS_RECORD_ANDROID = "switch_quick_push_goods_record_android";


    //AB测试配置
    public static final String SWITCH_AB_TEST = "switch_AB_test";
    //自动转发商品
    public static final String SWITCH_AUTO_FORWARD_GOODS_ANDROID = "switch_auto_forward_goods_android";

    //新版上新页面
    public static final String SWITCH_NEWLY_FRAGMENT_ANDROID = "switch_new_push_fragment_android";

    /**
     * Used both as a field name inside the wsxc_web config result and as the prefs key its integer
     * is saved under. isUpdateNewFragment treats only the stored value 1 as enabled.
     */
    public static final String USE_SHOP173_NEWEST_LIST = "use_shop173_newest_list";

    //动态详情页拉取逻辑优化  刷新一遍 如果发送失败
    public static final String SWITCH_REFRESH_DYNAMIC_DETAIL_ANDROID = "switch_refresh_dynamic_detail_android";

    //发布动态搜索商品链接的类型Type是否多选
    public static final String SWITCH_MEDIA_SELECT_SET_OPTIONS_ANDROID = "switch_media_select_set_options_android";
    // 是否开启会员273改版
    public static final String SWITCH_VIP_273_ANDROID = "switch_vip_273_android";

    /**
     * 制空新增AB开关
     */
    public static final List<String> NEW_FUNCTION_SWITCHES_CONFIG_KEY = Arrays.asList(SWITCH_PRELOAD_WEBVIEW_RN,
            SWITCH_CHECK_NAHUO_PRICE_ANDROID, "switch_dynamic_cache_android_v2", "switch_photos_scroll_load_android_v1",
            "switch_xhs_catch_android_v1", SWITCH_3181_FIX_PREVIEW_IMAGE_CRASH, "switch_live_use_h265_v1",
            "switch_scan_qr_code_v2", "switch_focus_life_cycle_v1", "switch_ime_entrance_v1",
            SWITCH_QUICK_PUSH_GOODS_RECORD_ANDROID, "switch_vip_270_android_v1", "switch_leak_operate_v1",
            "switch_home_trash_android_v1", "switch_home_page_track_android_v1", "switch_home_request_android_v1",
            "switch_copyMediaByPath_android_v1", SWITCH_HOME_POPWINDOW_FIX_ANDROID,
            SWITCH_DYNAMIC_PIC_SEARCH_SHOW_LOADING_ANDROID, SWITCH_SELECT_TAG_V1_PUBLISH_IMG_ANDROID,
            SWITCH_INDSITE104_ANDROID, SWITCH_CRASH_FIX_VERSION_1, SWITCH_CRASH_BUNDLE_TOO_LARGE_EXCEPTION_1,
            SWITCH_CRASH_POPUP_WINDOW_EXCEPTION_1, SWITCH_CRASH_FRAGMENT_STATE_1, SWITCH_CRASH_UPDATE_DIALOG_1,
            SWITCH_SEARCH_QI_NIU_ANDROID, "switch_purse_android_v1", SWITCH_CRASH_RN_MESSAGE_FRAGMENT,
            SWITCH_SPECIAL_CHAR_ANDROID, SWITCH_AUTO_FORWARD_GOODS_ANDROID, SWITCH_NEWLY_FRAGMENT_ANDROID,
            SWITCH_REFRESH_DYNAMIC_DETAIL_ANDROID, SWITCH_MEDIA_SELECT_SET_OPTIONS_ANDROID, SWITCH_VIP_273_ANDROID,
            SWITCH_EMPLOYEE_TASK_ANDROID_V1, SWITCH_EMPLOYEE_TASK_SHARE_ANDROID_V1, "switch_home_trash_android_v1",
            SWITCH_SHARE_MAKE_ANDROID);

    /**
     * Prefs key under which initSwitches saves the raw text of the switches response. isSwitchOpen
     * parses it as a JSON array of configKey/isSwitch objects.
     */
    public static final String NEW_FUNCTION_SWITCHES = "NEW_FUNCTION_SWITCHES";

    /**
     * Prefs key for the boolean that checkQuickPublish saves from the "quick_gen_goods" A/B check.
     */
    public static final String QUICK_PUBLISH_SWITCH = "QUICK_PUBLISH_SWITCH";

    //动态摇一摇
    public static final String SHAKE_DIALOG_CONFIG = "SHAKE_DIALOG_CONFIG";

    /**
     * The full key list sent by initSwitches. It is a growable ArrayList, unlike the fixed-size
     * Arrays.asList list above, so that NodeConfigLwx.KEY can be appended to it.
     */
    public static final List<String> NEW_FUNCTION_SWITCHES_CONFIG_KEY_TOTAL = new ArrayList<>();

    static {
        // Static initializers run in textual order, so both lists are already assigned when this
        // block runs. Moving the block above either declaration would break that.
        NEW_FUNCTION_SWITCHES_CONFIG_KEY_TOTAL.addAll(NEW_FUNCTION_SWITCHES_CONFIG_KEY);
        NEW_FUNCTION_SWITCHES_CONFIG_KEY_TOTAL.addAll(NodeConfigLwx.KEY);
    }

    /**
     * Returns the shared instance without fetching anything. Callers that need the network data
     * loaded must go through init().
     */
    public static NodeConfig getInstance() {
        // The first unsynchronized check lets later calls skip the lock. The second check inside
        // the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (NodeConfig.class) {
                if (instance == null) {
                    instance = new NodeConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for loading every remote config. Each call issues the full set of requests
     * again.
     */
    public static void init() {
        NodeConfig.getInstance().toInit();
    }

    /**
     * Keyed by switch name. It starts empty, is seeded by toInit, and is then replaced wholesale
     * by a successful loadNodeConfig response.
     */
    public Map<String, Boolean> abTestResult = new HashMap<>();

    /**
     * Reads from the in-memory map, so before init() runs every key except SWITCH_HTTP_DNS_CLOSE
     * returns false. An empty or null key returns false without creating the instance.
     */
    public static boolean getAbTestConfig(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        Boolean res = NodeConfig.getInstance().abTestResult.get(key);
        // This key bypasses the map and reads WgStorage instead, which is written by
        // enableIpConnect. Only a stored Boolean.FALSE gives false. If nothing was ever stored,
        // the null makes the check return true. The seeded map entry for this key is therefore
        // never consulted, and the lookup is not logged.
        if (NodeConfig.SWITCH_HTTP_DNS_CLOSE.equals(key)) {
            return !Boolean.FALSE.equals(WgStorage.get(SWITCH_HTTP_DNS_CLOSE));
        }
        NLog.e("NodeConfig", "getAbTestConfig -key- " + key + "-res-" + res);
        // Unboxes safely: a missing key gives null, and null maps to false rather than throwing.
        return res != null && res;
    }

    /**
     * The five seeded entries act as defaults only until loadNodeConfig succeeds. That call
     * replaces the whole map, so any key missing from the server result then reads as false. The
     * requests below run asynchronously, and their callbacks may complete in any order.
     */
    private void toInit() {
        abTestResult.put(NodeConfig.SWITCH_GALLERY_MODEL, true);
        abTestResult.put(NodeConfig.SWITCH_DOWNLOAD_MODEL, true);
        abTestResult.put(NodeConfig.SWITCH_WHITE_SCREEN_CHECK, false);
        abTestResult.put(NodeConfig.SWITCH_WEB_IMAGE_FILTER, false);
        abTestResult.put(NodeConfig.SWITCH_HTTP_DNS_CLOSE, false);
        // Each load or check call below sends its own request. None waits for another, so their
        // stored results are independent of each other.
        loadNodeConfig();
        loadNodeWebConfig();
        loadSwitchH5Config();
        loadSwitchUnFoldTextConfig();
        loadBatchShareConfig();
        checkAb();
        checkAbs();
        checkDynamicOneKeyShare();
        checkQuickPublish();
        checkAbByKey("minivip408_fastGrassSwitch");
        checkAbByKey(VIP273_WG_SWITCH);
        loadShakeConfig();
        loadUsedDomain();
        // Sends the combined key list, this class's keys plus NodeConfigLwx.KEY, in one request.
        // isSwitchOpen can only report keys the server returns for this list.
        initSwitches(NEW_FUNCTION_SWITCHES_CONFIG_KEY_TOTAL);
    }

    /**
     * The key is written as a literal rather than a constant. It must match an entry of
     * NEW_FUNCTION_SWITCHES_CONFIG_KEY for the server to return it.
     */
    public static boolean isTrashHomeOpen(){
        return isSwitchOpen("switch_home_trash_android_v1");
    }

    public static boolean isSpecialCharOpen() {
        return isSwitchOpen(SWITCH_SPECIAL_CHAR_ANDROID);
    }

    /**
     * Writes the flag that getAbTestConfig(SWITCH_HTTP_DNS_CLOSE) reads. Passing true makes that
     * lookup return true, and passing false makes it return false.
     */
    public static void enableIpConnect(boolean isEnabled) {
        WgStorage.put(NodeConfig.SWITCH_HTTP_DNS_CLOSE, isEnabled);
    }

    /**
     * Writes to WgStorage rather than PrefsUtils. isLoginIpConnect reads it back from the same
     * store.
     */
    public static void enableLoginIpConnect(boolean isEnabled) {
        WgStorage.put(NodeConfig.SWITCH_LOGIN_IP_CONNECT, isEnabled);
    }

    /**
     * The cast assumes only enableLoginIpConnect writes this key. A never-written key yields null,
     * which is treated as false.
     */
    public static boolean isLoginIpConnect() {
        Boolean login = (Boolean) WgStorage.get(NodeConfig.SWITCH_LOGIN_IP_CONNECT);
        return login != null && login;
    }

    /**
     * Asks the general config endpoint for the SWITCH_AB_TEST group. On success the map instance
     * is swapped rather than merged, so getAbTestConfig sees either the old map or the new one.
     */
    private void loadNodeConfig() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig(NodeConfig.SWITCH_AB_TEST), new HttpObserver<JSONObject>("napi/config/general/v1/get") {

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取配置接口失败 -- " + e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取配置接口成功 -- " + jsonObject.toString());
                try {
                    JSONObject result = jsonObject.getJSONObject("result");
                    // The result object is re-serialized and parsed by Gson into a
                    // String-to-Boolean map. For example, {"result":{"white_screen_check":true}}
                    // leaves a map with that single entry, and every other key then reads as
                    // false.
                    Map<String, Boolean> res = new Gson().fromJson(result.toString(), new TypeToken<Map<String, Boolean>>() {
                    }.getType());
                    if (res != null) {
                        // A null parse keeps the previous map, so the seeded defaults stay in
                        // place.
                        abTestResult = res;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the SWITCH_WSXC_WEB group, whose result mixes integer flags with a nested
     * batch-share object. Each field is copied only when present, so absent fields keep their
     * previously stored value.
     */
    private void loadNodeWebConfig() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig(SWITCH_WSXC_WEB), new HttpObserver<JSONObject>("napi/config/general/v1/get") {

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取配置接口失败 -- " + e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取配置接口成功 -- " + jsonObject.toString());
                try {
                    JSONObject result = jsonObject.getJSONObject("result");
                    // getInt throws JSONException when a present value cannot be read as an int.
                    // That jumps to the catch and skips every copy below it, including
                    // savaBatchRandomDConfig.
                    if (result.has("goods_detail_switch")) {
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), "goods_detail_switch", result.getInt("goods_detail_switch"));
                    }
                    if (result.has("use_live_h265_format")) {
                        // The field name and the prefs key differ in case. "use_live_h265_format"
                        // is stored under "USE_LIVE_H265_FORMAT", so readers must use the
                        // upper-case key.
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), "USE_LIVE_H265_FORMAT", result.getInt("use_live_h265_format"));
                    }
                    if (result.has(NodeConfig.SHARE_PLATFORM_FOLD_TIP_SWITCH)) {
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.SHARE_PLATFORM_FOLD_TIP_SWITCH, result.getInt(NodeConfig.SHARE_PLATFORM_FOLD_TIP_SWITCH));
                    }
                    if (result.has(NodeConfig.POSITION_AUTO_TRIGGER_RULE_SWITCH)) {
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.POSITION_AUTO_TRIGGER_RULE_SWITCH, result.getInt(NodeConfig.POSITION_AUTO_TRIGGER_RULE_SWITCH));
                    }
                    if (result.has("md5_show_gray_style_switch_android")) {
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), "md5_show_gray_style_switch_android", result.getInt("md5_show_gray_style_switch_android"));
                    }
                    if (result.has(NodeConfig.POSITION_AUTO_TRIGGER_MAX_PICS_ANDROID)) {
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.POSITION_AUTO_TRIGGER_MAX_PICS_ANDROID, result.getInt(NodeConfig.POSITION_AUTO_TRIGGER_MAX_PICS_ANDROID));
                    }
                    if (result.has(NodeConfig.USE_SHOP173_NEWEST_LIST)) {
                        PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.USE_SHOP173_NEWEST_LIST, result.getInt(NodeConfig.USE_SHOP173_NEWEST_LIST));
                    }
                    // Runs last, so it receives the same result object only after all the integer
                    // copies above have succeeded.
                    savaBatchRandomDConfig(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves the nested batch_share_speed_config object as a JSON string under
     * KEY_BATCH_RANDOM_CONFIG. It returns without writing when the input is null, the field is
     * absent, or the field is not an object, and any exception is logged and swallowed.
     */
    private void savaBatchRandomDConfig(JSONObject result) {
        try {
            if (result == null) {
                return;
            }
            if (!result.has("batch_share_speed_config")) {
                return;
            }
            // optJSONObject returns null when the value is a string, number or array. Such a value
            // is ignored rather than stored.
            JSONObject speedConfig = result.optJSONObject("batch_share_speed_config");
            if (speedConfig == null) {
                return;
            }
            PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_BATCH_RANDOM_CONFIG", speedConfig.toString());
        } catch (Exception e) {
            NLog.e("NodeConfig", e.getMessage());
        }
    }


    /**
     * Stores the integer under WSXC_DYNAMIC_H5, which isH5Mode compares with 1.
     */
    private void loadSwitchH5Config() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig(NodeConfig.WSXC_DYNAMIC_H5), new HttpObserver<JSONObject>("napi/config/general/v1/get") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取配置接口成功 -- " + json);
                try {
                    JSONObject result = json.getJSONObject("result");
                    // optInt yields 0 when "android" is missing or not numeric. A response without
                    // that field therefore switches H5 mode off.
                    int androidConfig = result.optInt("android");
                    PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.WSXC_DYNAMIC_H5, androidConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取配置接口失败 -- " + e.getMessage());
            }
        });
    }

    // 是否开启转发文本框折叠
    private void loadSwitchUnFoldTextConfig() {
        // Stores the integer that isUnFoldTextOpen reads.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig(NodeConfig.WSXC_UNFOLDTEXT_SWITCH), new HttpObserver<JSONObject>("napi/config/general/v1/get") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取配置接口成功 -- " + json);
                try {
                    JSONObject result = json.getJSONObject("result");
                    // A missing "android" field stores 0. So isUnFoldTextOpen returns true before
                    // any fetch, because its default is 1, but returns false after a successful
                    // response that lacks the field.
                    int androidConfig = result.optInt("android");
                    PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.WSXC_UNFOLDTEXT_SWITCH, androidConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取配置接口失败 -- " + e.getMessage());
            }
        });
    }

    //是否需要随机化批量分享各个参数
    private void loadBatchShareConfig() {
        // The response body decides only whether anything is written, not what is written.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig(NodeConfig.WSXC_AUTO_BATCH_SHARE), new HttpObserver<JSONObject>("napi/config/general/v1/get") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "loadBatchShareConfig获取配置接口成功 -- " + json);
                // The value of "result" is not inspected. Any non-null result, whether true,
                // false, or an object, stores the integer 0.
                if (json.opt("result") != null) {
                    PrefsUtils.savePrefInt(WgApp.app.getApp(), NodeConfig.WSXC_AUTO_BATCH_SHARE, 0);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "loadBatchShareConfig获取配置接口失败 -- " + e.getMessage());
            }
        });
    }

    /**
     * The A/B key sent ("ab_shopping_cart_bg_color") differs from the prefs key written
     * (DYNAMIC_ONE_KEY_SHARE). isDynamicOneKeyShareAb reads the latter, with true as its default.
     */
    private void checkDynamicOneKeyShare() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkAb("ab_shopping_cart_bg_color"), new HttpObserver<JSONObject>("/increase/api/v3/dict/isAb") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取AB配置接口成功 -checkDynamicOneKeyShare- " + json.toString());
                try {
                    // optBoolean gives false when "result" is missing, and it accepts a Boolean or
                    // the strings "true"/"false". A successful response without a usable result
                    // therefore turns the flag off.
                    boolean ab = json.optBoolean("result");
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), DYNAMIC_ONE_KEY_SHARE, ab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取AB配置接口失败 -- " + e.getMessage());
            }
        });
    }

    /**
     * Checks two A/B keys in one request and stores each result under its own prefs key.
     */
    private void checkAbs() {
        StringBuilder stringBuilder = new StringBuilder();
        // The endpoint takes the keys as one comma-joined string:
        // "2024_EAZY_EXCHANGE,mkt_262_followed_tab_new_button".
        stringBuilder.append("2024_EAZY_EXCHANGE").append(",").append("mkt_262_followed_tab_new_button");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkAbs(stringBuilder.toString()), new HttpObserver<JSONObject>("/increase/api/v3/dict/isAbs") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取ABS配置接口成功 " + json.toString());
                try {
                    JSONArray result = json.optJSONArray("result");
                    if (result == null) {
                        return;
                    }
                    boolean ab2024EazyExchange = false;
                    boolean ab262FollowTabNewButton = false;
                    // Each array item is matched on configKey. If the same key appears twice, the
                    // later item wins. Non-object items are skipped.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject itemObj = result.optJSONObject(i);
                        if (itemObj == null) {
                            continue;
                        }
                        if ("2024_EAZY_EXCHANGE".equals(itemObj.optString("configKey"))) {
                            ab2024EazyExchange = itemObj.optBoolean("isAb", false);
                        }
                        if ("mkt_262_followed_tab_new_button".equals(itemObj.optString("configKey"))) {
                            ab262FollowTabNewButton = itemObj.optBoolean("isAb", false);
                        }
                    }
                    // Both values are written whenever the array exists. A key missing from the
                    // response is stored as false and overwrites any earlier true. The first flag
                    // is saved as "KEY_2024_EAZY_EXCHANGE", which isPurseBizOpen reads.
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "KEY_2024_EAZY_EXCHANGE", ab2024EazyExchange);
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "mkt_262_followed_tab_new_button", ab262FollowTabNewButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取ABS配置接口失败 -- " + e.getMessage());
            }
        });
    }


    /**
     * Same single-key A/B pattern as checkDynamicOneKeyShare. The result is saved under
     * QUICK_PUBLISH_SWITCH.
     */
    private void checkQuickPublish() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkAb("quick_gen_goods"), new HttpObserver<JSONObject>("/increase/api/v3/dict/isAb") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取AB配置接口成功 -checkQuickPublish- " + json.toString());
                try {
                    boolean ab = json.optBoolean("result");
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), NodeConfig.QUICK_PUBLISH_SWITCH, ab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取AB配置接口失败 -- " + e.getMessage());
            }
        });
    }

    /**
     * Fetches a dictionary entry and keeps only its value1 string under SHAKE_DIALOG_CONFIG.
     */
    private void loadShakeConfig() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().findDictConfig("shake_the_phone_config"), new HttpObserver<JSONObject>("/increase/api/v3/dict/findDictConfig") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取配置接口成功 -shake_the_phone_config- " + json.toString());
                try {
                    JSONObject value = json.optJSONObject("result");
                    // A missing "result" object causes a NullPointerException, and a missing
                    // value1 causes a JSONException. Both are caught below, so the previously
                    // stored config stays unchanged.
                    String value1 = value.getString("value1");
                    NLog.e("NodeConfig", "获取配置接口成功 -shake_the_phone_config- value1--" + value1);
                    PrefsUtils.savePrefString(WgApp.app.getApp(), SHAKE_DIALOG_CONFIG, value1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取配置接口失败 -- " + e.getMessage());
            }
        });
    }

    /**
     * Saves the domain list as the JSON text of the result array under USED_DOMAIN_CONFIG.
     */
    private void loadUsedDomain() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUsedDomain(), new HttpObserver<JSONObject>("/common/api/v3/oss/getUsedDomain") {

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取域名列表接口成功  " + json.toString());
                try {
                    JSONArray result = json.optJSONArray("result");
                    // When "result" is absent or not an array, optJSONArray returns null. The
                    // toString call then throws, the catch swallows it, and nothing is
                    // overwritten.
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "USED_DOMAIN_CONFIG", result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取域名列表接口异常 -- " + e.getMessage());
            }
        });
    }


    // 分享一键掉高标志位
    private void checkAb() {
        // Sends the A/B key "share_fail_box" but stores the answer under VIVO_HIGH_CONSUME.
        // isHighConsume reads that key and defaults to true.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkAb("share_fail_box"), new HttpObserver<JSONObject>("/increase/api/v3/dict/isAb") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取AB配置接口失败 -- " + e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取AB配置接口成功 -- " + jsonObject.toString());
                try {
                    boolean result = jsonObject.optBoolean("result");
                    // A response without a boolean result stores false, which overrides
                    // isHighConsume's default of true.
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), VIVO_HIGH_CONSUME, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Generic single-key A/B check that stores the result under the same string it requested.
     * isShowShareOpenGroupEntry and isOpenVip273 read two such keys.
     */
    private void checkAbByKey(String key) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkAb(key), new HttpObserver<JSONObject>("/increase/api/v3/dict/isAb") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("NodeConfig", "获取AB配置接口失败 -- " + e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                NLog.e("NodeConfig", "获取AB配置接口成功 -- " + key + " " + jsonObject);
                try {
                    boolean result = jsonObject.optBoolean("result");
                    // The captured key parameter becomes the prefs key. For example,
                    // checkAbByKey(VIP273_WG_SWITCH) writes "vip273_wegodao_switch".
                    PrefsUtils.savePrefBoolean(WgApp.app.getApp(), key, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the switch keys with a fixed label and saves the server's answer verbatim for
     * isSwitchOpen to parse on every lookup. Failures are dropped silently, so the last saved
     * array stays in effect.
     */
    private void initSwitches(List<String> keys) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("label", "android_switches_config");
        // The list is sent as-is. Every key passed here is a candidate for the configKey entries
        // that isSwitchOpen searches.
        params.put("configKeyList", keys);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getIsSwitches(params), new HttpObserver<JSONObject>("/increase/api/v3/dict/getAppSwitchesConfig") {
            @Override
            protected void onFailure(ApiException e) {
            }

            @Override
            protected void onSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                try {
                    if (json.has("result")) {
                        // Saved through toString without checking its type. If the result is not
                        // an array, isSwitchOpen later fails to parse it and every lookup falls
                        // back to its default.
                        String result = json.get("result").toString();
                        NLog.e("NodeConfig", "获取AB配置接口成功 -- " + result);
                        PrefsUtils.savePrefString(WgApp.app.getApp(), NodeConfig.NEW_FUNCTION_SWITCHES, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reads the key from the switches array with a default of false. The same pattern applies to
     * the other isSwitchOpen wrappers below.
     */
    public static boolean isEmployeeTaskOpen() {
        return isSwitchOpen(NodeConfig.SWITCH_EMPLOYEE_TASK_ANDROID_V1);
    }

    public static boolean isEmployeeTaskShareOpen() {
        return isSwitchOpen(NodeConfig.SWITCH_EMPLOYEE_TASK_SHARE_ANDROID_V1);
    }

    public static boolean isShareMakeOpen() {
        return isSwitchOpen(NodeConfig.SWITCH_SHARE_MAKE_ANDROID);
    }

    /**
     * Reads the flag saved by checkAbs rather than the switches array. It stays false until that
     * check returns true.
     */
    public static boolean isShareMakeBizOpen() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "mkt_262_followed_tab_new_button", false);
    }

    /**
     * One-argument form: a key the server never returned reads as false.
     */
    public static boolean isSwitchOpen(String configKey) {
        return isSwitchOpen(configKey, false);
    }

    /**
     * Re-parses the whole stored JSON array on every call and scans it linearly, so the cost grows
     * with the array's size. The first entry whose configKey matches decides the result. An empty
     * or never-saved string returns defaultSwitch.
     */
    public static boolean isSwitchOpen(String configKey, boolean defaultSwitch) {
        String switchesJson = PrefsUtils.loadPrefString(WgApp.app.getApp(), NodeConfig.NEW_FUNCTION_SWITCHES, "");
        if (!TextUtils.isEmpty(switchesJson)) {
            try {
                // For example, with the stored array
                // [{"configKey":"switch_purse_android_v1","isSwitch":true}], isPurseOpen returns
                // true and isTrashHomeOpen returns false, its default, because no entry matches.
                JSONArray switchArray = new JSONArray(switchesJson);
                for (int i = 0; i < switchArray.length(); i++) {
                    JSONObject obj = switchArray.optJSONObject(i);
                    // A null array element, a missing configKey, or a non-boolean isSwitch throws
                    // here. The catch then returns defaultSwitch, even if a later element would
                    // have matched.
                    if (obj.getString("configKey").equals(configKey)) {
                        return obj.getBoolean("isSwitch");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing is stored, when no entry matches, or after any parse error.
        return defaultSwitch;
    }

    /**
     * 是否需要随机化批量分享各个参数 默认是需要随机化的
     */
    public static boolean isBatchShare() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), WSXC_AUTO_BATCH_SHARE, true);
    }

    /**
     * 转发文本框是否支持折叠
     */
    public static boolean isUnFoldTextOpen() {
        // The default of 1 means folding is on until a fetch stores another value.
        return PrefsUtils.loadPrefInt(WgApp.app.getApp(), NodeConfig.WSXC_UNFOLDTEXT_SWITCH, 1) == 1;
    }

    /**
     * 动态发布browser浏览器是否为系统自带的，1：H5、0：系统自带
     */
    public static boolean isH5Mode() {
        // Only the stored value 1 counts as H5 mode. The default of 0, and any other number,
        // selects the system browser.
        return PrefsUtils.loadPrefInt(WgApp.app.getApp(), NodeConfig.WSXC_DYNAMIC_H5, 0) == 1;
    }

    /**
     * 用于判断是否走高耗能途径
     */
    public static boolean isHighConsume() {
        // Defaults to true until checkAb has stored a result.
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), NodeConfig.VIVO_HIGH_CONSUME, true);
    }

    /**
     * 一键引流解决方案AB
     */
    public static boolean isDynamicOneKeyShareAb() {
        // Defaults to true until checkDynamicOneKeyShare stores a result.
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), DYNAMIC_ONE_KEY_SHARE, true);
    }

    /**
     * Reads the flag saved by checkAbByKey("minivip408_fastGrassSwitch"), which defaults to true
     * before any response.
     */
    public static boolean isShowShareOpenGroupEntry() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "minivip408_fastGrassSwitch", true);
    }

    /**
     * Switch keys given as literals here must exactly match the strings in
     * NEW_FUNCTION_SWITCHES_CONFIG_KEY, or the server will not return them.
     */
    public static boolean isDynamicCacheOpen() {
        return isSwitchOpen("switch_dynamic_cache_android_v2");
    }

    public static boolean isHomePageTrackOpen() {
        return isSwitchOpen("switch_home_page_track_android_v1");
    }

    public static boolean isDynamicNewInteractionOpen() {
        return isSwitchOpen("switch_vip_270_android_v1");
    }

    public static boolean isLeakOperateOpen() {
        return isSwitchOpen("switch_leak_operate_v1");
    }

    public static boolean isPurseOpen() {
        return isSwitchOpen("switch_purse_android_v1");
    }

    /**
     * Pairs with isPurseOpen. That one reads the remote switch array, while this one reads the A/B
     * result checkAbs saved.
     */
    public static boolean isPurseBizOpen() {
        return PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "KEY_2024_EAZY_EXCHANGE", false);
    }

    public static boolean isHomeActivityRequest() {
        return isSwitchOpen("switch_home_request_android_v1");
    }

    public static boolean isUseH265Open() {
        return isSwitchOpen("switch_live_use_h265_v1");
    }

    public static boolean isFocusFragmentLifeCycle() {
        return isSwitchOpen("switch_focus_life_cycle_v1");
    }

    public static boolean isSCanQrCodeOpen() {
        return isSwitchOpen("switch_scan_qr_code_v2");
    }

    public static boolean isCopyMediaByPathOpen() {
        return isSwitchOpen("switch_copyMediaByPath_android_v1");
    }

    public static boolean isSearchQINIUOpen() {
        return isSwitchOpen(NodeConfig.SWITCH_SEARCH_QI_NIU_ANDROID);
    }

    public static boolean isOpenCheckNaHuoPrice() {
        return isSwitchOpen(NodeConfig.SWITCH_CHECK_NAHUO_PRICE_ANDROID);
    }

    public static boolean isWebViewXHS() {
        return isSwitchOpen("switch_xhs_catch_android_v1");
    }

    public static boolean quickPushGoodsRecord() {
        return isSwitchOpen(NodeConfig.SWITCH_QUICK_PUSH_GOODS_RECORD_ANDROID);
    }

    public static boolean isIndsite104Open() {
        return isSwitchOpen(NodeConfig.SWITCH_INDSITE104_ANDROID);
    }

    public static boolean homePopWindowFix() {
        return isSwitchOpen(NodeConfig.SWITCH_HOME_POPWINDOW_FIX_ANDROID);
    }

    public static boolean crashFixVersion1() {
        return isSwitchOpen(NodeConfig.SWITCH_CRASH_FIX_VERSION_1);
    }

    public static boolean crashUpdateDialogVersion1() {
        return isSwitchOpen(NodeConfig.SWITCH_CRASH_UPDATE_DIALOG_1);
    }

    public static boolean crashFixBundleToLargeException() {
        return isSwitchOpen(NodeConfig.SWITCH_CRASH_BUNDLE_TOO_LARGE_EXCEPTION_1);
    }

    public static boolean crashFixCrashPopupWindowException() {
        return isSwitchOpen(NodeConfig.SWITCH_CRASH_POPUP_WINDOW_EXCEPTION_1);
    }

    public static boolean crashFragmentStateException() {
        return isSwitchOpen(NodeConfig.SWITCH_CRASH_FRAGMENT_STATE_1);
    }

    public static boolean crashRnMessageFragment() {
        return isSwitchOpen(NodeConfig.SWITCH_CRASH_RN_MESSAGE_FRAGMENT);
    }

    public static boolean dynamicPicSearchShowLoading() {
        return isSwitchOpen(NodeConfig.SWITCH_DYNAMIC_PIC_SEARCH_SHOW_LOADING_ANDROID);
    }

    public static boolean mediaSelectSetOptions() {
        return isSwitchOpen(NodeConfig.SWITCH_MEDIA_SELECT_SET_OPTIONS_ANDROID);
    }

    public static boolean isOpenAutoForward() {
        return isSwitchOpen(NodeConfig.SWITCH_AUTO_FORWARD_GOODS_ANDROID);
    }

    /**
     * Both conditions must hold. The switch defaults to true, but the integer defaults to 0, so
     * before any fetch this returns true && false, which is false. It becomes true only after
     * loadNodeWebConfig stores 1 for USE_SHOP173_NEWEST_LIST and the switch is not returned as
     * false.
     */
    public static boolean isUpdateNewFragment() {
        return isSwitchOpen(NodeConfig.SWITCH_NEWLY_FRAGMENT_ANDROID, true) &&
                PrefsUtils.loadPrefInt(WgApp.app.getApp(), NodeConfig.USE_SHOP173_NEWEST_LIST, 0) == 1;
    }

    public static boolean isRefreshDynamicDetail() {
        return isSwitchOpen(SWITCH_REFRESH_DYNAMIC_DETAIL_ANDROID);
    }

    /**
     * The switch defaults to true, while the A/B flag from checkAbByKey(VIP273_WG_SWITCH) defaults
     * to false. Until that check returns true, the result is false.
     */
    public static boolean isOpenVip273() {
        return isSwitchOpen(SWITCH_VIP_273_ANDROID, true) && PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), VIP273_WG_SWITCH, false);
    }

    /**
     * Uses only the remote switch, without the A/B flag, so it is true whenever the switch is
     * absent or unset.
     */
    public static boolean isOpenVipTag273() {
        return isSwitchOpen(SWITCH_VIP_273_ANDROID, true);
    }

}
