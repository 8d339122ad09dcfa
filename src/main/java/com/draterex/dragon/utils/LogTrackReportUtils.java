/*
 * Sends event-tracking records for shop and product browsing, forwarding and downloading. Each
 * event method drops the event when a required id is empty. Otherwise it fills a properties map
 * with ids, a "yyyy-MM-dd HH:mm:ss" time and platform "App", then passes it to logTrackReport.
 * That method wraps the map in an envelope with event name, scope, project and millisecond time
 * and submits it through HttpCenter. Request results are only logged, and the single instance from
 * getInstance holds no state.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.common.Utils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogTrackReportUtils {

    /**
     * Scope strings for the share and fans event groups. Browse events send both joined by "|",
     * and SCOPE_TYPE_FANS is also the envelope's project.
     */
    public static final String SCOPE_TYPE_SHARE = "shop_achv_act";
    public static final String SCOPE_TYPE_FANS = "shop_fans_act";
    /**
     * Values of browsePageType and forwardType; fansForward compares forwardType against
     * PAGE_TYPE_GOODS.
     */
    public static final int PAGE_TYPE_SHOP = 0;
    public static final int PAGE_TYPE_GOODS = 1;

    private LogTrackReportUtils() {
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class SingleTonHolder {
        private static final LogTrackReportUtils INSTANCE = new LogTrackReportUtils();
    }

    public static LogTrackReportUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 浏览
     *
     * @param shopId         店铺id
     * @param commodityId    商品id
     * @param fansId         粉丝id
     * @param browsePageType 0:店铺 1:商品
     */
    public void browsePage(String shopId, String commodityId, String fansId, int browsePageType) {
        // shopId and fansId are required; commodityId may be empty and is sent as given.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(fansId)) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("shop_id", shopId);
        properties.put("commodity_id", commodityId);
        properties.put("fans_id", fansId);
        properties.put("browse_page_type", browsePageType);
        properties.put("date_time", Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        properties.put("platform", "App");

        logTrackReport("", "browse_page", "", "", String.format("%s|%s", SCOPE_TYPE_SHARE, SCOPE_TYPE_FANS), properties);

    }

    /**
     * 转发
     *
     * @param shopId         店铺id
     * @param commodityId    商品id
     * @param fansId         粉丝id
     * @param forwardType    //0:店铺、1:商品
     * @param forwardChannel //0:消息、1:公域群组
     * @param forwardWay     //0:单次、1:批量
     */
    public void fansForward(String shopId, String commodityId, String fansId, int forwardType, int forwardChannel, int forwardWay, String type) {

        // Only fansId is required here, unlike browse and download.
        if (TextUtils.isEmpty(fansId)) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("shop_id", shopId);
        properties.put("commodity_id", commodityId);
        properties.put("fans_id", fansId);
        properties.put("forward_type", forwardType);
        properties.put("forward_channel", forwardChannel);
        properties.put("forward_way", forwardWay);
        properties.put("date_time", Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        properties.put("platform", "App");

        // The staff id is taken from the current user's JWT token. staff_id is added for every
        // goods forward, but for a shop forward only when shopId equals fansId: type 0 with both
        // ids "s1" adds it, while fansId "f2" does not.
        String staffId = StringUtil.jwtTokenHasStaffId(WgUser.getUser().getToken());

        if (!TextUtils.isEmpty(staffId)) {
            if (forwardType == PAGE_TYPE_GOODS) {
                properties.put("staff_id", staffId); //店主、销售员id
            } else if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(fansId) && shopId.equals(fansId)) {
                properties.put("staff_id", staffId); //店主、销售员id

            }
        }

        if (TextUtils.isEmpty(type)) {
            // 未指定scope时，分别上报粉丝与分享两个事件组
            logTrackReport("", "fans_forward", "", "", SCOPE_TYPE_FANS, properties);
            // The share-scope report is sent with shop_id replaced by the logged-in user's shop
            // id, in the same map object.
            properties.put("shop_id", WgUser.getUser().getShopId());
            logTrackReport("", "fans_forward", "", "", SCOPE_TYPE_SHARE, properties);
        } else {
            logTrackReport("", "fans_forward", "", "", type, properties);
        }

    }


    /**
     * 下载
     *
     * @param shopId      店铺id
     * @param commodityId 商品id
     * @param fansId      粉丝id
     */
    public void fansDownload(String shopId, String commodityId, String fansId) {

        // Download events go only to the fans scope and need both shop and fan ids.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(fansId)) {
            return;
        }

        Map<String, Object> properties = new HashMap<>();
        properties.put("shop_id", shopId);
        properties.put("commodity_id", commodityId);
        properties.put("fans_id", fansId);
        properties.put("date_time", Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        properties.put("platform", "App");
        logTrackReport("", "fans_download", "", "", SCOPE_TYPE_FANS, properties);

    }

    /**
     * eventType, scope, eventSrcCode and bizId are left out of the envelope when empty. eventId is
     * a separate currentTimeMillis read, so it may differ from eventTime.
     */
    public void logTrackReport(String eventType,
                               String eventName,
                               String eventSrcCode,
                               String bizId,
                               String scope,
                               Object properties) {
        Map<String, Object> map = new HashMap<>();

        if (!TextUtils.isEmpty(eventType)) {
            map.put("eventType", eventType);//事件类型
        }
        map.put("eventTime", System.currentTimeMillis());//时间戳（毫秒）
        map.put("eventName", eventName);//事件名称
        map.put("project", SCOPE_TYPE_FANS);//项目
        if (!TextUtils.isEmpty(scope)) {
            map.put("scope", scope);//事件组
        }


        if (!TextUtils.isEmpty(eventSrcCode)) {
            map.put("eventSrcCode", eventSrcCode);// 来源事件
        }
        map.put("eventId", System.currentTimeMillis());//事件id
        if (!TextUtils.isEmpty(bizId)) {
            map.put("bizId", bizId);//业务关键字id
        }
        map.put("clientType", "android");//客户端类型

        map.put("properties", properties);

        // Failure and success are both only logged, at error level; nothing reaches the caller.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().logTrackReport(map), new HttpObserver<JSONObject>("/dataTrack/api/v3/log/track/report") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("LOG_TRACK_REPORT FAILURE", e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject data) {
                NLog.e("LOG_TRACK_REPORT SUCCESS", data.toString());
            }
        });
    }

}
