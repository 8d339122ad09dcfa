/*
 * Fetches sandbox and sharing settings and caches them as strings in shared preferences under
 * js_-prefixed keys. saveBox is the entry point: it seeds local defaults through a background
 * executor and starts four requests whose observers write their results on success. Each write
 * happens in its own callback, with no ordering between them. Every onFailure is empty, so a
 * failed request leaves whatever value was stored before.
 */
package com.elronor.home.model;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.model.bean.ShareConfig;
import com.elronor.home.model.bean.UnfoldInfo;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class SandBoxData {

    /**
     * Returns a new instance on each call; instances carry no fields.
     */
    public static SandBoxData create(){
        return new SandBoxData();
    }

    /**
     * The call order here only decides when each task starts; the background task and the four
     * responses may finish in any order.
     */
    public void saveBox(){

        saveOtherInfo();

        saveShareConfigList();

        saveUserInfo();

        saveAntiFold();

        saveShowVideoAccount();
    }

    /**
     * Writes a default only when a key is empty or missing, so values already stored, including
     * ones saved by other code, are never overwritten here.
     */
    private void saveOtherInfo(){
        AppExecutors.autoExecute(() -> {

            //分享返回的自动上架
            if (TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), Constants.JS_APP_AUTO_SHARE_BACK)))
                PrefsUtils.savePrefString(WgApp.app.getApp(), Constants.JS_APP_AUTO_SHARE_BACK, "1");

            //伪内测专区
            if (TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_unfoldMode"))) {
                // Stored as JSON text, so the saved value is {"unfold":false}.
                Map<String, Object> params = new HashMap<>();
                params.put("unfold", false);
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_unfoldMode", GsonUtils.toJson(params));
            }

            if (TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_videoAccountSwitch"))) {
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_videoAccountSwitch", "0");
            }

        });
    }

    /**
     * 存储获取扩展信息
     */
    private void saveShareConfigList() {

        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance()
                        .getApi(SandBoxApi.class).shareConfigList(),
                new HttpObserver<List<ShareConfig>>(SandBoxApi.SHARE_CONFIG_LIST) {
                    @Override
                    protected void onSuccess(List<ShareConfig> bean) {
                        // 默认值，列表中有对应配置时覆盖
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_poster_price_rule", "2");
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_poster_show_avatar", "1");
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_share_add_mini_app_link", "0");
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_share_wechat_circle_unfold_text", "0");

                        // Each known configKey overwrites its default and unknown keys are
                        // ignored; with duplicates the later entry wins, so posterShowAvatar=0
                        // followed by posterShowAvatar=1 leaves js_poster_show_avatar at "1",
                        // while js_poster_price_rule stays "2" if it is absent.
                        for (ShareConfig info : bean) {
                            if (info == null) continue;

                            //相册封面价格规则
                            if (SandBoxApi.poster_price_rule.equals(info.configKey)) {
                                // Concatenating with an empty string saves the value as text, so a
                                // value of 3 is stored as "3".
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_poster_price_rule", info.configValue + "");
                            }

                            //相册封面是否显示头像
                            if (SandBoxApi.poster_show_avatar.equals(info.configKey)) {
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_poster_show_avatar", info.configValue + "");
                            }

                            //分享时，是否拼接#mini-app语句
                            if (SandBoxApi.share_add_mini_app_link.equals(info.configKey)) {
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_share_add_mini_app_link", info.configValue + "");
                            }

                            //发朋友圈分享，是否拼接沙盒模式
                            if (SandBoxApi.share_wechat_circle_unfold_text.equals(info.configKey)) {
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_share_wechat_circle_unfold_text", info.configValue + "");
                            }
                        }
                    }

                    // On failure all four keys keep their previous values, because the defaults
                    // are written only inside onSuccess.
                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * 获取是否开启沙盒功能
     */
    private void saveAntiFold() {
        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance()
                        .getApi(SandBoxApi.class).getAntiFold(),
                new HttpObserver<Object>(SandBoxApi.GET_ANTIFOLD) {
                    @Override
                    protected void onSuccess(Object bean) {
                        // A null payload skips the write, keeping the previous js_unfoldConfig
                        // text.
                        if (bean != null) {
                            // The whole payload is stored as JSON text rather than picked apart
                            // field by field.
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_unfoldConfig", GsonUtils.toJson(bean));
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * 获取沙盒服务整合的接口数据
     */
    private void saveUserInfo() {
        // Unlike the other requests, this one goes through request and the default API, and it
        // receives the response as a JSONObject.
        HttpCenter.getInstance().request(
                HttpCenter.getInstance()
                        .getApi().getUserInfo(),
                new HttpObserver<JSONObject>("service/account/user_info_operation.jsp?act=get_user_info") {

                    @Override
                    protected void onSuccess(JSONObject bean) {
                        try {
                            // Nothing is saved unless the response carries a result key.
                            if (bean != null && bean.has("result")) {
                                // optJSONObject yields null when result is not a JSON object; in
                                // that case no setter runs, but the UnfoldInfo is still saved
                                // below.
                                JSONObject object = bean.optJSONObject("result");
                                UnfoldInfo info = new UnfoldInfo();
                                // Each missing field becomes an empty string, and expireTime is
                                // read as a long and turned into text, so 1700 becomes "1700" and
                                // a non-numeric value becomes "0".
                                if (object != null) {
                                    //账号名
                                    info.setShopName(object.has("shop_name") ? object.optString("shop_name") : "");
                                    //头像地址
                                    info.setUserIcon(object.has("user_icon") ? object.optString("user_icon") : "");
                                    //店铺详情链接
                                    info.setLink(object.has("shop_detail") ? object.optString("shop_detail") : "");
                                    //店铺id
                                    info.setShopId(object.has("shop_id") ? object.optString("shop_id") : "");
                                    //到期时间
                                    info.setExpireTime(object.has("expireTime") ? object.optLong("expireTime") + "" : "");
                                }

                                // The in-memory user gets the shop name only when it is non-empty,
                                // so a missing name keeps the current one.
                                if (!TextUtils.isEmpty(info.getShopName())) {
                                    WgUser.getUser().setShopName(info.getShopName());
                                }

                                //保存账号信息
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_unfoldAlbumInfo", GsonUtils.toJson(info));
                            }
                        } catch (Exception e) {
                            // Any exception is printed and swallowed, so the callback never
                            // rethrows.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    private void saveShowVideoAccount() {
        // The setting is requested by the name switchIosChannelShare, and the answer is saved
        // under js_showVideoAccount.
        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance()
                        .getApi(SandBoxApi.class).showVideoAccount("switchIosChannelShare"),
                new HttpObserver<Object>(SandBoxApi.SHOW_VIDEO_ACCOUNT) {

                    @Override
                    protected void onSuccess(Object bean) {
                        // Whatever the payload holds is serialized to JSON text and saved, with no
                        // check on its content.
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_showVideoAccount", GsonUtils.toJson(bean));
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }
}
