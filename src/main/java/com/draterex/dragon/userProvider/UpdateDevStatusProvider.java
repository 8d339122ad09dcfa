/*
 * Posts the user's token to the develop-status endpoint. parse reads result.dev and stores it in
 * the "js_develop" pref, as "1" when dev is true and "0" otherwise. When the new value differs
 * from the stored one and an activity is on top, it zeroes "h5_resource_save_time", starts a
 * system-config load and notifies the status listener. onSuccess only calls CallBack.success(null,
 * null), and errors are silent.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.http.JsonProvider;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.share.CallBack;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDevStatusProvider implements JsonProvider {
    /**
     * A raw CallBack; success is always called with two nulls.
     */
    private CallBack mcallBack;
    //状态变更回掉
    private OnStatusChangeListener onStatusChangeListener;
    public interface OnStatusChangeListener {
        void onStatusChange();
    }
    @Override
    public String getURL() {
        return UrlConfig.getDevelopStatusUrl();
    }
    @Override
    public boolean supportPost() {
        return true;
    }
    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        params.put("client_type", "android");
        return params;
    }
    public void setCallBack(CallBack callBack) {
        this.mcallBack = callBack;
    }
    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }
    @Override
    public void onSuccess() {
        if (mcallBack != null) {
            mcallBack.success(null, null);
        }
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onError(int error) {
    }
    @Override
    public int parse(JSONObject json) {
        try {
            if (json != null && json.has("result")) {
                JSONObject result = json.getJSONObject("result");
                if (result != null && result.has("dev")) {
                    boolean isDev = result.getBoolean("dev");
                    String js_develop = PrefsUtils.loadPrefString(
                            DragonApplication.getInstance(), "js_develop", "0");
                    //测试环境 1   非测试环境 0
                    String newStatus = "0";
                    if (isDev) {
                        newStatus = "1";
                    }
                    //环境不一样时，清除js缓存并重新拉取js
                    if (BaseActivity.topActivity() != null && !newStatus.equals(js_develop)) {
                        PrefsUtils.savePrefLong(DragonApplication.getInstance(),
                                "h5_resource_save_time", 0L);
                        GetSystemConfigProvider getSystemConfigProvider
                                = new GetSystemConfigProvider();
                        //获取顶层activity且仅在环境变化时调用一次
                        JsonLoader loader = new JsonLoader(getSystemConfigProvider);
                        // The load starts as its own request, and the listener is called right
                        // after it starts.
                        loader.load();
                        if (onStatusChangeListener != null) {
                            onStatusChangeListener.onStatusChange();
                        }
                    }
                    //存储是否是开发环境
                    PrefsUtils.savePrefString(DragonApplication.getInstance(),
                            "js_develop", newStatus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is returned on every path, including when result or dev is missing or parsing throws.
        return 0;
    }
}
