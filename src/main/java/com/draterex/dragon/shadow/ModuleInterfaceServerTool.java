/*
 * Static facade that loads a ModuleInterfaceServer implementation by reflection on first use and
 * forwards app start-up, login, accessibility-service and input-method calls to it. Every
 * forwarding method first calls getModuleInterfaceServer, so when the class cannot be loaded the
 * calls do nothing or return null or false. Exceptions thrown by the module are caught and
 * printed, except in getTestData and getKeyboardSate. Share requests are built as JSON with a
 * "type" and a "content" object and passed to callIme. The module's reply to callIme decides
 * whether showDialog offers to enable the input method or the input-method settings open directly,
 * both on the current top activity.
 */
package com.draterex.dragon.shadow;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.content.ContextCompat;

import com.draterex.dragon.AppConfig;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.share.ShareData;
import com.draterex.shadow.ImeCallback;
import com.draterex.shadow.ModuleInterfaceServer;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgwidget.WgDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ModuleInterfaceServerTool {

    /**
     * Cached module instance shared by every static method here; it stays null until a reflective
     * load succeeds.
     */
    private static ModuleInterfaceServer moduleInterfaceServer;

    /**
     * Instantiates the named class through its no-argument constructor and caches it. If the class
     * is missing or cannot be instantiated, the error is printed and null is returned without
     * caching, so each later call tries the lookup again.
     */
    private static ModuleInterfaceServer getModuleInterfaceServer() {
        if (moduleInterfaceServer != null){
            return moduleInterfaceServer;
        }
        try {
            moduleInterfaceServer = (ModuleInterfaceServer) Class.forName("com.draterex.wsxcime.shadow.ModuleInterfaceServerImpl").newInstance();
            return moduleInterfaceServer;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initModuleApplication(Application application) {
        // The callers test the getter's result and then use the field directly, which works
        // because the getter has just assigned that field on success.
        if (getModuleInterfaceServer() != null) {
            try {
                moduleInterfaceServer.initApplication(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initModule(Application application) {
        if (getModuleInterfaceServer() != null) {
            try {
                // Packs the module configuration into a single JSON string: the app id from
                // AppConfig, the corp id, empty values for the other id and schema keys, and the
                // fully qualified name of the app's accessibility service class.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("WX_APPID", AppConfig.get_WX_APP_ID());
                jsonObject.put("WX_CORP_ID", "YOUR_WX_CORP_ID");
                jsonObject.put("WW_APPID", "");
                jsonObject.put("AGENTID", "");
                jsonObject.put("SCHEMA", "");
                jsonObject.put("ACCESSIBILITY_SERVICE_CLASS", "com.draterex.dragon.service.AutoPasteService");
                moduleInterfaceServer.initModule(application, false, jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void initPermissionSDK() {
        if (getModuleInterfaceServer() != null) {
            try {
                moduleInterfaceServer.initPermissionSDK();
                // checkWordsData runs only if initPermissionSDK returned without throwing, because
                // both calls share one try block.
                moduleInterfaceServer.checkWordsData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also the target of callIme's state 2, the dialog's right button and interruptImeGuide.
     */
    public static void startSettingIme(Context activity) {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.startSettingIme(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void synLoginData(String token, String encryptUid) {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.synLoginData(token, encryptUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void synServerHost(String serverHost){
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.synServerHost(serverHost);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginOut() {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.loginOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The service's event is passed on unchanged; when the module is not loaded, the event is
     * dropped.
     */
    public static void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent) {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.onAccessibilityEvent(accessibilityService, accessibilityEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onAccessibilityInterrupt() {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.onAccessibilityInterrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onAccessibilityServiceConnected() {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.onAccessibilityServiceConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAccessibilityStartCommand(Intent intent, int flags, int startId) {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.onAccessibilityStartCommand(intent, flags, startId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onAccessibilityDestroy() {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.onAccessibilityDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When the module is not loaded, this code never invokes the callback, so a caller waiting on
     * it gets no result.
     */
    public static void uploadLog(ImeCallback<String> callback) {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.uploadLog(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the JSON request to the module and handles its asynchronous string reply in the
     * lambda. The original params are kept so that the dialog can read their "type".
     */
    public static void callIme(String params) {
        try {
            if (getModuleInterfaceServer() != null) {
                moduleInterfaceServer.callIme(params, data -> {
                    // A null or empty reply ends handling with no UI.
                    if (TextUtils.isEmpty(data)){
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getInt throws if "openImeState" is missing or not numeric; the catch
                        // below prints it and nothing is shown.
                        int imeState = jsonObject.getInt("openImeState");
                        // State 1 shows the enable dialog, state 2 opens the input-method settings
                        // at once, and any other value does nothing.
                        if (imeState == 1){
                            showDialog(params);
                        } else if (imeState == 2) {
                            startSettingIme(BaseActivity.topActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享商品圈
     * @param shareData
     */
    public static void shareCircleGoods(ShareData shareData) {
        // Only shareType 102 is forwarded; null data and every other type return silently.
        if (null == shareData) return;
        if (shareData.shareType != 102) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "TYPE_SHARE_CIRCLE");
            JSONObject subJson = new JSONObject();
            // contentType 3 goes with goodsId, whereas shareCircleTag sends 1 or 2 with tagId and
            // 0 with startDate.
            int contentType = 3;
            subJson.put("contentType", contentType);
            subJson.put("goodsId", shareData.selfGoodsId);
            subJson.put("title", shareData.title);
            jsonObject.put("content", subJson);
            callIme(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享商品圈快选标签/圈组/时间
     * @param shandData
     */
    public static void shareCircleTag(HomeShareData shandData) {
        // A null shandData throws inside the try, is printed, and nothing is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "TYPE_SHARE_CIRCLE");
            JSONObject subJson = new JSONObject();
            // The first non-empty value wins: a_groupId, then a_tagId, then a_time. For example,
            // with an empty group id and a tag id of "7", the request carries contentType 2 and
            // tagId "7".
            if (!TextUtils.isEmpty(shandData.a_groupId)) {
                int contentType = 1;
                subJson.put("contentType", contentType);
                // The group id is sent under the key "tagId", the same key used for the tag case;
                // only contentType tells them apart.
                subJson.put("tagId", shandData.a_groupId);
            } else if (!TextUtils.isEmpty(shandData.a_tagId)) {
                int contentType = 2;
                subJson.put("contentType", contentType);
                subJson.put("tagId", shandData.a_tagId);
            } else if (!TextUtils.isEmpty(shandData.a_time)) {
                int contentType = 0;
                subJson.put("contentType", contentType);
                // a_time is read as epoch milliseconds and formatted in the device's default time
                // zone, so "0" gives 1970-01-01 on a UTC device. A non-numeric value throws, and
                // the whole request is skipped.
                subJson.put("startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(shandData.a_time))));
            }
            // title is always added, so when all three fields are empty the content holds only a
            // title and no contentType.
            subJson.put("title", shandData.title);
            jsonObject.put("content", subJson);
            callIme(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "enable input method" prompt. The subtitle depends on the request type, and the
     * right button opens the input-method settings.
     */
    private static void showDialog(String params) {
        if (TextUtils.isEmpty(params)){
            return;
        }
        try {
            JSONObject jsonObjecte = new JSONObject(params);
            String type = jsonObjecte.getString("type");
            String content = "";
            // Only the two constants below select a subtitle; any other type, including the
            // share-circle requests built in this class, gets an empty subtitle.
            if (TYPE_BATCH.equals(type)){
                content = "自由选择多条图文，一键生成拼图发给你的客户，推荐款快人一步";
            } else if (TYPE_TALK.equals(type)){
                content = "使用话术功能快捷回复客户，节省打字时间，客户满意度大大提高";
            }
            new WgDialog.Builder(BaseActivity.topActivity())
                    .setTitle("启用输入法")
                    .setSubTitle(content)
                    .setLeftBtnText("取消")
                    .setRightBtnText("去启用")
                    .setRightBtnTextColor(ContextCompat.getColor(WgApp.app.getApp(), R.color._49C167))
                    .setRightBtnClickListener((view1, dialog) -> {
                        startSettingIme(BaseActivity.topActivity());
                    })
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compared with the "type" field of the params passed to showDialog.
     */
    private static final String TYPE_BATCH = "TYPE_BATCH";
    private static final String TYPE_TALK = "TYPE_TALK";


    /**
     * Not wrapped in try, so an exception from the module reaches the caller; returns null when
     * the module is not loaded.
     */
    public static String getTestData() {
        if (getModuleInterfaceServer() != null) {
            return moduleInterfaceServer.getTestData();
        }
        return null;
    }

    /**
     * Returns false when the module is not loaded.
     */
    public static boolean getKeyboardSate() {
        if (getModuleInterfaceServer() != null) {
            return moduleInterfaceServer.getKeyboardSate();
        }
        return false;
    }

    /**
     * Returns true and opens the input-method settings only when the URL ends with the guide path.
     * The caller can use true to stop its own handling. A URL with anything after that path, such
     * as a query string, returns false.
     */
    public static boolean interruptImeGuide(Context context, String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        if (url.endsWith("/xway/ime/guide1")){
            startSettingIme(context);
            return true;
        }
        return false;
    }
}
