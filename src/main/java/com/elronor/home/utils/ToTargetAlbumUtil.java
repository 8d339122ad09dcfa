/*
 * Handles a tap on an album's news flag. When the auto-forward node setting is on, it asks the
 * server for the album's target config and opens either a batch forwarding page or a push list
 * page in a new web view. It also asks the server to cancel the album's avatar ring, appends the
 * album id to a preference list and posts a bus event with that id. The preference list is removed
 * whenever an instance is built, which for the shared instance is on first use of getInstance. The
 * other public methods open the push list, batch forward and add-message pages directly.
 */
package com.elronor.home.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ToTargetAlbumUtil {

    /**
     * Clearing here means the stored list only holds clicks made since this instance was created.
     */
    public ToTargetAlbumUtil() {
        PrefsUtils.removePrefString(WgApp.app.getApp(),"js_friendViewArray");
    }

    private static class SingleTonHolder {
        private static final ToTargetAlbumUtil INSTANCE = new ToTargetAlbumUtil();
    }

    public static ToTargetAlbumUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * The local save and the bus event do not wait for the result of either request.
     */
    public void clickNewsFlagToTargetAlbum(String albumId,String messageId,String referrerTitle) {
        // With auto-forward off nothing happens at all, not even the bus event.
        if (!NodeConfig.isOpenAutoForward()) {
            return;
        }
        getTargetAlbumConfig(albumId,messageId,referrerTitle);
        // 取消头像光圈
        cancelAvatarCirclet(albumId);

        saveClickNewsFlag(albumId);
        postClickNewsFlag(albumId);
    }

    /**
     * 根据上下架同步开关决定跳转批量转发页还是推送列表页
     */
    private void getTargetAlbumConfig(String albumId,String messageId,String referrerTitle) {
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().getTargetAlbumConfig(albumId),
                new HttpObserver<JSONObject>("/xcommodity/api/v3/updown/getTargetAlbumConfig") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        // A missing or null result object opens no page, and a failed request
                        // opens none either.
                        if (jsonObject != null && jsonObject.has("result")) {
                            JSONObject jsonObjectResult = jsonObject.optJSONObject("result");
                            if (jsonObjectResult != null) {
                                String upDownSyncSwitch = jsonObjectResult.optString("upDownSyncSwitch");
                                // Any switch value other than "1", empty included, goes to the
                                // push list; only "1" opens batch forwarding.
                                if(TextUtils.isEmpty(upDownSyncSwitch)||!upDownSyncSwitch.equals("1")){
                                    toTargetAlbumPushList(albumId,messageId);
                                }else {
                                    toTargetAlbumBatchForward(albumId,messageId,referrerTitle);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                }
        );
    }

    public void toTargetAlbumPushList(String albumId,String messageId){
        // Album 12 and message 34 give the route #/album/goods_list_push/12/34 before getPageUrl
        // is applied.
        String url = UrlConfig.getPageUrl(String.format("#/album/goods_list_push/%s/%s", albumId,messageId));
        Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), url);
    }

    public void toTargetAlbumBatchForward(String albumId,String messageId,String referrerTitle){
        try {
            // The title is URL-encoded so spaces and symbols survive as the referrer_title query
            // value.
            String url = UrlConfig.getPageUrl(String.format("#/batch_forwarding/%s?messageId=%s&referrer_title=%s", albumId,messageId, URLEncoder.encode(referrerTitle, "UTF-8")));
            Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void toPushNews(String targetCommodityName) {
        String url = null;
        try {
            // The add message page gets autoSyncNewMsg=1 and the encoded name as referrer_title.
            url = UrlConfig.getPageUrl(String.format("&navigatorType=2#/add_msg?autoSyncNewMsg=1&referrer_title=%s",  URLEncoder.encode(targetCommodityName, "UTF-8")));
            Shadow.getService(ICommonService.class).openURLByNewWebView(BaseActivity.topActivity(), url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks are empty, so the outcome of the request is ignored.
     */
    private void cancelAvatarCirclet(String albumId){
        HttpCenter.getInstance().request(
                HttpCenter.getInstance().getApi().cancelAvatarCirclet(albumId),
                new HttpObserver<JSONObject>("/xcommodity/api/v3/updown/cancelAvatarCirclet") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {

                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                }
        );
    }

    /**
     * Reads the stored JSON string list, appends the id and writes the list back. Duplicates are
     * kept, so tapping the same album twice stores it twice. A parse error is caught and leaves
     * the stored value unchanged.
     */
    private void saveClickNewsFlag(String albumId) {
        try {
            List<String> albumIdList = null;
            String jsonStr = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_friendViewArray", "");
            if(!TextUtils.isEmpty(jsonStr)){
                // The fastjson TypeReference supplies the generic List<String> type to GsonUtils.
                albumIdList = GsonUtils.parseJSON(jsonStr, new TypeReference<List<String>>() {}.getType());
            }
            if(albumIdList == null) {
                albumIdList = new ArrayList<>();
            }
            albumIdList.add(albumId);
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_friendViewArray", GsonUtils.toJson(albumIdList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty id posts nothing; otherwise the id goes out on CLICK_NEWS_FLAG_EVENT.
     */
    public void postClickNewsFlag(String albumId) {
        if(TextUtils.isEmpty(albumId)){
            return;
        }
        WgBus.post("CLICK_NEWS_FLAG_EVENT",albumId);
    }

}
