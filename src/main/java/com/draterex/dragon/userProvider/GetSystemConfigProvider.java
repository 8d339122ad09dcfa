/*
 * Fetches the app configuration with a GET request and writes each known setting from the
 * response's result object into shared preferences, where other code reads it. parse runs first
 * and keeps the result JSON text in ret; onSuccess then passes ret to the optional callback. Most
 * keys are written only when present, so an absent key leaves the older stored value. A few
 * settings are rewritten with a default on every successful parse: the order button, app id,
 * unicodes, the watermark settings and the system-share flag. Errors reach the callback through
 * getFailed with no detail.
 */
package com.draterex.dragon.userProvider;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.BaseHttpProvider;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.wguser.WgUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置数据Provider
 */

public class GetSystemConfigProvider extends BaseHttpProvider {
    private static final String TAG = GetSystemConfigProvider.class.getSimpleName();

    private GetAppConfigCallback mCallback;

    /**
     * Holds the result JSON text from the last successful parse. A non-zero errcode leaves it
     * empty, so getSuccess can receive "".
     */
    String ret = "";

    public GetSystemConfigProvider() {

    }

    /**
     * The callback is optional. With the no-argument constructor it stays null, and the response
     * only updates preferences.
     */
    public GetSystemConfigProvider(GetAppConfigCallback callback) {
        this.mCallback = callback;
    }


    @Override
    public String getURL() {
        return UrlConfig.getAppConfig();
    }

    @Override
    public String getHttpsCer() {
        return Constants.getHTTPSCrt();
    }

    @Override
    protected HashMap<String, String> getCustomParams() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", WgUser.getUser().getToken());
        // wxVer comes from a saved preference and is sent as an empty string if nothing was saved.
        params.put("wxVer", PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", ""));
        return params;
    }

    @Override
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.getSuccess(ret);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errorCode) {
        if (mCallback != null) {
            mCallback.getFailed();
        }
    }

    @Override
    public int parse(JSONObject obj) {
        try {
            NLog.e(TAG, "obj = %s", obj.toString());
            // getInt throws if errcode is absent, which leads to the catch and returns -1. A
            // non-zero code skips every write but still returns 0.
            int errorCode = obj.getInt("errcode");
            if (errorCode == 0) {
                JSONObject result = obj.getJSONObject("result");
                ret = result.toString();
                // getInt, getBoolean and getString throw JSONException when a value has the wrong
                // type. That stops all later writes and returns -1, so settings listed after a
                // malformed key keep their old values.
                if (result.has("image_size_h")) {//大图的配置
                    PrefsUtils.savePrefInt(BaseActivity.topActivity(), "PREF_CONFING_IMAGE_SIZE_H", result.getInt("image_size_h"));
                }
                if (result.has("image_size_l")) {//小图的配置
                    PrefsUtils.savePrefInt(BaseActivity.topActivity(), "PREF_CONFING_IMAGE_SIZE_L", result.getInt("image_size_l"));
                }
                if (result.has("image_size_sh")) {//超小图的配置
                    PrefsUtils.savePrefInt(BaseActivity.topActivity(), "PREF_CONFING_IMAGE_SIZE_SH", result.getInt("image_size_sh"));
                }
                if (result.has("mm_check")) {
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_MM_CHECK", result.getBoolean("mm_check"));
                }
                if (result.has("showNote")) {//备注是否显示 true为显示
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_REMARK_CHECK", result.getBoolean("showNote"));
                }
                if (result.has("autoSelectForce")) {
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_REMARK_CHECK_FORCE", result.getBoolean("autoSelectForce"));
                }
                if (result.has("autoSelectImage")) {//是否默认全选图片
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_AUTO_SELECT_IMAGE", result.getBoolean("autoSelectImage"));
                }
                if (result.has("largeVideo")) {
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_LARGE_VIDEO", result.getBoolean("largeVideo"));
                }
                if (result.has("shareOldClick")) {
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_SHARE_OLD_CLICK", result.getBoolean("shareOldClick"));
                }
                if (result.has("shareVideoOld")) {//是否是旧版点击分享 视频
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_CONFING_SHARE_VIDEO_OLD", result.getBoolean("shareVideoOld"));
                }
                if (result.has("isNative")) {//是否启用H5与Native 交互服务
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "is_native", result.getBoolean("isNative"));
                }
                if (result.has("httpDns")) {//是否启用HttpsDns
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "httpDns", result.getBoolean("httpDns"));
                }
                // Unlike most keys, a missing isShowOrder resets the flag to false, so the order
                // button follows each fresh response.
                if (result.has("isShowOrder")) {//是否显示订单按钮
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_IS_SHOW_ORDER", result.getBoolean("isShowOrder"));
                }else {
                	PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_IS_SHOW_ORDER", false);
                }
                if (result.has("isSplitPaste")) {//是否复制分段文案
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_IS_SPLIT_PASTE", result.getBoolean("isSplitPaste"));
                }
                if (result.has("insertRule")) {
                    PrefsUtils.savePrefInt(BaseActivity.topActivity(), "PREF_INSERT_RULE", result.getInt("insertRule"));
                }
                if (result.has("textWxShareLength")) {//微信好友与群聊文字分享多少字符长度分享
                    PrefsUtils.savePrefInt(BaseActivity.topActivity(), "PREF_TEXT_WX_SHARE_LENGTH", result.getInt("textWxShareLength"));
                }
                if (result.has("appLoginNew")) {//app登录是否是新的
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "pref_is_app_login_new", result.getBoolean("appLoginNew"));
                }
                // A missing appId falls back to AppConfig.getAppId(), so pref_appid always holds a
                // value after a successful parse.
                if (result.has("appId")) {//app id
                    PrefsUtils.savePrefString(BaseActivity.topActivity(), "pref_appid", result.getString("appId"));
                } else {
                    PrefsUtils.savePrefString(BaseActivity.topActivity(), "pref_appid", AppConfig.getAppId());
                }
                if (result.has("zoneType")) {
                    PrefsUtils.savePrefInt(BaseActivity.topActivity(), "pref_zone_type", result.getInt("zoneType"));
                }
                // These two flags are rewritten on every successful parse through JsonUtils rather
                // than a has() check. is_decode_watermark falls back to true.
                PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "is_add_watermark", JsonUtils.getBoolean(result, "is_add_watermark"));
                PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "is_decode_watermark", JsonUtils.getBoolean(result, "is_decode_watermark", true));
                if (result.has("is_get_watermark")) {//是否解析水印照片
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "is_get_watermark", result.getBoolean("is_get_watermark"));
                }
                if (result.has("avoid_fold")) {//h5折叠
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "avoid_fold", result.getBoolean("avoid_fold"));
                }
                if (result.has("isIosVideoCompress")) {//h5 ios是否开启视频压缩
                    PrefsUtils.savePrefBoolean(BaseActivity.topActivity(), "PREF_IS_IOS_VIDEO_COMPRESS", result.getBoolean("isIosVideoCompress"));
                }
                // A missing unicodes clears the stored string to empty instead of keeping the old
                // one.
                if (result.has("unicodes")) {
                    PrefsUtils.savePrefString(BaseActivity.topActivity(), "PREF_UNICONDES", result.getString("unicodes"));
                } else {
                    PrefsUtils.savePrefString(BaseActivity.topActivity(), "PREF_UNICONDES", "");

                }
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "PREF_IS_SYSTEM_SHARE_MORE", JsonUtils.getBoolean(result, "isSystemShareMore"));
                // The defaults are 1080 for the watermark display size and 1500 for the watermark
                // limit time when those keys are absent.
                PrefsUtils.savePrefInt(DragonApplication.getInstance(), "PREF_WATERMARK_DISPLAY_SIZE", JsonUtils.getInt(result, "watermark_display_size", 1080));
                PrefsUtils.savePrefLong(DragonApplication.getInstance(), "water_mark_limit_time", JsonUtils.getLong(result, "water_mark_limit_time", 1500));

                // The two cache flags are rewritten only when a cache object is present; otherwise
                // their earlier values stay.
                JSONObject cacheJson = JsonUtils.getJSONObject(result, "cache");
                if (cacheJson != null) {
                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "isH5ResourceCache", JsonUtils.getBoolean(cacheJson, "isH5ResourceCache"));
                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "isDataCache", JsonUtils.getBoolean(cacheJson, "isDataCache"));
                }


            }
            return 0;
        } catch (JSONException e) {
            NLog.printStackTrace(e);
        }
        return -1;
    }

    @Override
    public boolean supportPost() {
        return false;
    }

    /**
     * getSuccess receives the result object as JSON text, and getFailed carries no error detail.
     */
    public interface GetAppConfigCallback {
        void getSuccess(String json);

        void getFailed();
    }
}
