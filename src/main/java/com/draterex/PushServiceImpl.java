/*
 * Turns push-notification payloads and actions into app navigation. handleSensorsFocusPushMessage
 * parses the payload and dispatches first on sf_data and then on after_open, opening the launch
 * activity, an H5 page, a router path or a custom action. goCustom decodes a custom JSON into an
 * action and value for intentByAction. Web-page opens check login first and fall back to the
 * launch activity. Other methods forward badge counts, push log acknowledgements and uploads, and
 * alias removal, and refresh a staff permission list cached in preferences.
 */
package com.draterex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.ContextUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.badger.impl.ShortcutBadger;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PushLogUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.router.WgRouter;
import com.elronor.router.center.NativeRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.shadow.service.IPushService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgpush.jpush.JPushManager;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushServiceImpl implements IPushService {

    /**
     * Action 1 treats value as a path appended to the host, and action 2 treats it as a complete
     * URL; any other action with a non-empty value starts nothing. An empty value skips both
     * branches and restarts LaunchActivity from the top activity with clear-top flags.
     */
    @Override
    public void intentByAction(Context mContext, int action, String value) {

        Intent intent = new Intent();
        if(!TextUtils.isEmpty(value)){
            Intent launcherIntent = new Intent();
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.setClass(WgApp.app.getApp(), MainActivity.class);

            // Foreground is decided by comparing the top activity's package name with the app's
            // package, ignoring case.
            boolean isForeground = ContextUtils.topActivity(WgApp.app.getApp()).getPackageName().equalsIgnoreCase("com.draterex.dragon");
            if (action == 1){
                // Example: a value of /goods/list becomes the host followed by /goods/list, then
                // passes through addParamForURL.
                String url = Utils.addParamForURL(UrlConfig.getHost() + value);
                if(!isForeground){
                    intent.putExtra("url", url);
                    intent.setClass(mContext, WebviewActivity.class);
                    // Starting MainActivity and the web view together builds a back stack, so
                    // leaving the page lands on the main screen when the app was in the
                    // background.
                    mContext.startActivities(new Intent[]{launcherIntent,intent});

                }else{
                    Utils.openURLByNewWebview(mContext,url);
                }

            }else if(action == 2){
                if(!isForeground){
                    intent.putExtra("url", value);
                    intent.setClass(mContext, WebviewActivity.class);
                    mContext.startActivities(new Intent[]{launcherIntent,intent});
                }else{
                    Utils.openURLByNewWebview(mContext,value);
                }

            }
        }else{
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(WgApp.app.getApp(), LaunchActivity.class);
            BaseActivity.topActivity().startActivity(intent);
        }
    }

    /**
     * Sets the launcher icon badge to count, using the application context.
     */
    @Override
    public void shortcutBadger(int count) {

        ShortcutBadger.applyCount(WgApp.app.getApp(), count);
    }

    /**
     * Accepts the payload as a JSON string or a Map; any other type, or null, leaves every field
     * at its default and ends in goApp. Every exception, including malformed JSON, is printed and
     * swallowed, so the caller never sees a failure.
     */
    @Override
    public void handleSensorsFocusPushMessage(Context context, Object data) {

        try {
            JSONObject messageJson = null;
            String push_url = "", after_open_type = "", activity = "", custom = "",sfData = null,routerPath = "",routerParams = "";
            if(data != null){
                if(data instanceof String){
                    messageJson = new JSONObject((String) data);
                }else if(data instanceof Map){
                    messageJson = new JSONObject((Map) data);
                }
                if(messageJson!=null){
                    // The has() guards keep absent keys at their defaults. sf_data stays null when
                    // missing, so the sensor branch below is skipped.
                    sfData = messageJson.has("sf_data") ? messageJson.optString("sf_data") : null;

                    after_open_type = messageJson.has("after_open") ? messageJson.optString("after_open") : "";

                    push_url = messageJson.has("url") ? messageJson.optString("url") : "";

                    activity = messageJson.has("activity") ? messageJson.optString("activity") : "";

                    custom = messageJson.has("custom") ? messageJson.optString("custom") : "";

                    routerPath = messageJson.has("route") ? messageJson.optString("route") : "";

                    routerParams = messageJson.has("route_params") ? messageJson.optString("route_params") : "";
                }
            }

            // 神策焦点图透传打开逻辑 start
            if (!TextUtils.isEmpty(sfData)) {
                JSONObject sfDataObject = new JSONObject(sfData);
                /*
                 * 根据 sf_landing_type 跳转
                 */
                if ("OPEN_APP".equals(sfDataObject.optString("sf_landing_type"))) {// 焦点图，打开app，
                    Intent jumpIntent = new Intent(context, LaunchActivity.class);
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(jumpIntent);
                } else if ("LINK".equals(sfDataObject.optString("sf_landing_type"))) {// 焦点图，打开H5页面
                    String linkUrl = sfDataObject.optString("sf_link_url");
                    goUrl(context, linkUrl);
                } else if ("CUSTOMIZED".equals(sfDataObject.optString("sf_landing_type"))) {// 焦点图，自定义打开方式
                    JSONObject customJsonObe = sfDataObject.optJSONObject("customized");
                    if (customJsonObe != null) {
                        //todo
                        Log.e("TODO" ,"-- 请处理自定义消息--: " + custom);
                    }
                }
            } else
                // 神策焦点图透传打开逻辑 end

                if (!TextUtils.isEmpty(after_open_type)) {
                    // Reached only when sf_data is empty, because this if hangs off the preceding
                    // else. A missing after_open opens the app instead.
                    switch (after_open_type) {
                        case "go_app":
                            //打开app
                            goApp(context);
                            break;
                        case "go_url":
                            //推送拓展字段为URL，打开H5页面
                            goUrl(context, push_url);
                            break;
                        case "go_activity":
                            //推送拓展字段为Activity，打开指定Activity页面
                            goActivity(context, activity);
                            break;
                        case "go_custom":
                            // Within go_custom, a non-empty route takes precedence over the custom
                            // field.
                            if(!TextUtils.isEmpty(routerPath)){
                                if(NativeRouter.getInstance().mApp ==null){
                                    NativeRouter.getInstance().init(DragonApplication.getInstance());
                                }
                                goRoute(routerPath,routerParams);
                            }else{
                                //点击通知栏触发自定义动作
                                goCustom(context, custom);
                            }
                            break;
                        case "go_page":
                            //推送拓展字段为页面标识（指定h5 页面,h5拦截）
                            WgRouter.linkUrl(push_url);
                            break;
                        default:
                            break;
                    }
                } else {
                    goApp(context);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goApp(Context context) {
        //打开app
        Intent jumpIntent = new Intent(context, LaunchActivity.class);
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(jumpIntent);
    }

    private void goUrl(Context context, String push_url) {

        if(!WgUser.isLogin()){
            goApp(context);
            return;
        }

        if(!TextUtils.isEmpty(push_url)){
            String urlStr;
            if(push_url.startsWith("http")){
                urlStr = Utils.addParamForURL(push_url);
            }else{
                urlStr = UrlConfig.getPageUrl(push_url);
            }
            Utils.openURLByNewWebview(context, urlStr);
        }
    }

    private void goActivity(Context context, String mActivity) {
    }

    /**
     * The route_params JSON is parsed into a HashMap and copied into the router params, and
     * isRoute2Activity is set only when params were given. An empty params string routes with no
     * extras.
     */
    private void goRoute(String routePath,String params){
        RouterParams param = RouterParams.build();
        if(!TextUtils.isEmpty(params)){
            param.withAll(GsonUtils.parseJSON(params, HashMap.class));
            param.withBoolean("isRoute2Activity",true);
        }
        WgRouter.linkPath(routePath, param);
    }

    private void goCustom(Context context, String custom) {

        if(!WgUser.isLogin()){
            goApp(context);
            return;
        }

        int action = 0;
        String value = "";
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject(custom);
            if (jsonObject.has("action"))
                action = jsonObject.getInt("action");

            if (jsonObject.has("value"))
                value = jsonObject.getString("value");

            intentByAction(context, action, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pushLogAck(String logId) {
        PushLogUtils.getInstance().pushLogAck(2, logId, null);
    }

    @Override
    public void uploadLogFile(String filePaht) {
        PushLogUtils.getInstance().uploadLogFile(filePaht);
    }

    /**
     * On success the response JSON is cached as a string under GET_PAGE_AUTH_INFO. On failure that
     * key is removed, so no earlier list stays cached.
     */
    @Override
    public void refreshAuthResourceList() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getResourceListByWeb(),new HttpObserver<JSONObject>("/team/api/v3/right/staff/getResourceListByWeb") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("GET_RESOURCE_LIST_BY_WEB","获取员工的权限内容失败-- " + e.getMsg());
                PrefsUtils.removePrefString(WgApp.app.getApp(),"GET_PAGE_AUTH_INFO");
            }

            @Override
            protected void onSuccess(JSONObject data) {
                NLog.e("GET_RESOURCE_LIST_BY_WEB","获取员工的权限内容成功 -- " + data.toString());
                try {
                    PrefsUtils.savePrefString(WgApp.app.getApp(),"GET_PAGE_AUTH_INFO",data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteAlias(){
        JPushManager.getInstance().deleteAlias();
    }
}
