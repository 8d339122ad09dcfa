/*
 * Handles taps on search-page advertising banners and reports ad events to the statistics tracker.
 * handleBannerClick picks an action from the banner's jump mode and hands navigation to the common
 * service looked up through Shadow. It then records an "advertisements" event through
 * advertisements whenever the banner has a jump mode. limitAdvertisements sends the same report
 * with a two-hour throttle, keyed by a preference entry. jumpPopUp opens a locally stored offline
 * page when its file exists, and the network URL otherwise.
 */
package com.elronor.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.OfflineListBean;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.search.model.bean.BannerBody;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

import org.json.JSONObject;

public class AdvertiseBannerDelegate {

    /**
     * banner点击跳转
     *
     * @param item
     */
    public static void handleBannerClick(BannerBody item, Context context) {
        // Without a jump mode there is nothing to dispatch, and returning here also skips the
        // tracking call at the end.
        if (item == null || TextUtils.isEmpty(item.picJumpMode))
            return;

        //分享
        if (!"share".equals(item.picJumpMode)) {

            //小程序
            if ("openMiniApp".equals(item.picJumpMode)) {
                Shadow.getService(ICommonService.class).startMiniApp(context, item.openMiniApp.miniAppId, item.openMiniApp.miniAppPath);
            } else if ("halfPopup".equals(item.picJumpMode) || "openPopup".equals(item.picJumpMode)) {
                //弹窗

            } else if ("offlinePopup".equals(item.picJumpMode)) {
                //离线弹窗
                jumpPopUp(context, item.offlinePopup);
            } else if ("openWebview".equals(item.picJumpMode)) {
                //webviewUrl

                Shadow.getService(ICommonService.class).openWebViewDialog(context, item.webviewUrl, false);
            } else if ("link".equals(item.picJumpMode)) {
                //linkUrl
                final String url = Shadow.getService(ICommonService.class).addParamForURL(item.linkUrl);
                Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
            }

        }

        // Runs for every banner that passed the first check, including share and unrecognised
        // modes; concatenating with an empty string turns the id into text for the event.
        advertisements("advertisements", item.adsId + "", item.adsTypeName);

    }

    /**
     * 广告埋点
     *
     * @param event
     * @param adsId
     * @param adsTypeName
     */
    public static void advertisements(String event, String adsId, String adsTypeName) {
        // Any failure while building or sending the event is caught and only printed, so tracking
        // does not interrupt the caller.
        try {
            org.json.JSONObject jsonObject = JsonUtils.getJSONObject();
            // An empty id or type name is left out of the payload instead of being sent as an
            // empty string.
            if (!TextUtils.isEmpty(adsId))
                jsonObject.put("advertisements_id", adsId);
            if (!TextUtils.isEmpty(adsTypeName)) {
                jsonObject.put("advertisements_type", adsTypeName);
            }
            SaStatisticImpl.getInstance().track(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 限制次数
     *
     * @param event
     * @param adsId
     * @param adsTypeName
     * @param isLimit
     * @param key
     */
    public static void limitAdvertisements(String event, String adsId, String adsTypeName, Boolean isLimit, String key) {
        // When limiting is on, the last report time stored under key decides whether to skip; a
        // missing entry reads as 0, so the first call reports.
        if (isLimit) {
            long value = PrefsUtils.loadPrefLong(WgApp.app.getApp(), key, 0L);
            // Example: if the last report was saved at time T and this call comes one hour later,
            // T + 7,200,000 ms is still after now, so the event is dropped; three hours later it
            // is sent.
            if ((value + 2 * 3600 * 1000L) > System.currentTimeMillis()) { // 2小时内不能再提示。
                return;
            }
        }
        advertisements(event, adsId, adsTypeName);
        // The timestamp is written after every report, even when isLimit is false, so a later
        // limited call under the same key is throttled from this moment.
        PrefsUtils.savePrefLong(WgApp.app.getApp(), key, System.currentTimeMillis());
    }


    /**
     * 离线弹窗跳转
     *
     * @param context
     * @param offline
     */
    private static void jumpPopUp(Context context, OfflineListBean.Offline offline) {
        if (offline == null)
            return;

        try {
            // The path joins the base directory stored in preferences under the pack name, a
            // slash, the pack name, and then the local URL appended directly; base "/d", pack "p"
            // and local "/i.html" give "/d/p/i.html".
            String path = String.format("%s/%s%s", PrefsUtils.loadPrefString(WgApp.app.getApp(), offline.getPackName()), offline.getPackName(), offline.getLocalUrl());
            if (FileUtil.isFileExists(path)) {
                NLog.e("jumpPopUp path ==>", path);
                Shadow.getService(ICommonService.class).openWebViewDialog(context, String.format("file://%s", path), true);
            } else {
                NLog.e("jumpPopUp url ==>", offline.getNetworkUrl());
                Shadow.getService(ICommonService.class).openWebViewDialog(context, offline.getNetworkUrl(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
