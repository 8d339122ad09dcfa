/*
 * Central source of server base hosts and endpoint URLs. getHostNative resolves the base host on
 * every call: in a release build a "js_develop" preference of "1" selects the develop host,
 * otherwise a host cached in "pref_check_ip" is used while its timestamp is under seven days old,
 * falling back to the release host in release builds or the develop host otherwise. Nearly every
 * endpoint getter appends a relative path to that host, so each one rereads preferences. The H5
 * helpers fill hash-route templates and pass the result through ICommonService.addParamForURL,
 * while the page builders append version, token, shop id, anonymous id and staging flag as query
 * parameters.
 */
package com.draterex.dragon;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.ContextUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.ILoginService;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;

public class UrlConfig {

    public static final String TEST_URL = "http://203.0.113.10:20080/";
    public static final String PROTOCOL_HOST_ORDER_DEV = "http://203.0.113.10:30013/";//订单测试环境
    public static final String PROTOCOL_HOST_ORDER_TEST = "http://203.0.113.20:17080/";//测试环境

    public static final String PROTOCOL_HOST_DEVELOP = "https://www.release.example/";
    public static final String PROTOCOL_HOST_TEST = "https://www.testenv.example/";//测试环境
    public static final String PROTOCOL_HOST_TEST_DEVELOP = "https://www.testdev.example/";//测试则开发环境
    public static final String PROTOCOL_HOST_PRE_USER_EXPERIENCE = "https://www.experience.example/";//预发环境之用户体验环境
    public static final String PROTOCOL_HOST = "https://www.mainsite.example/";
    public static final String PROTOCOL_HOST_PRE_RELEASE = "https://www.prerelease.example/";
    /**
     * Unlike the other hosts this field is not final, so it can be reassigned at runtime;
     * getHostNative, getActiveHost, getLiveGameHost and getActiveUrl all read its current value.
     */
    public static String PROTOCOL_HOST_RELEASE = "https://www.release.example/";
    public static final String URL_SUFFIX_PLATFORM = "#/platform";
    public static final String URL_SUFFIX_USER = "#/user";
    public static final String URL_SUFFIX_FOLLOWED = "#/followed";
    /**
     * Format string with two %s slots, filled with the shop name and then the error code, ending
     * in a hash route.
     */
    public static final String URL_ACCOUNT_EXPIRED = "&shopName=%s&errcode=%s#team/account/expired";

    public static final String URL_TAG = "app_tag_select_sheet";
    public static final String URL_TAG_MANAGE = "tag_manage";
    public static final String URL_NEW_ORDER = "new_order";
    public static final String URL_GOODS_LIST = "goods_list";
    public static final String URL_HIDE_PRICE = "price_config_setting";
    public static final String URL_GOODS_TAG_MANAGE = "goods_tag_manage";
    public static final String URL_APP_PERMISSION = "app_permission_view";
    public static final String URL_PERMISSION_ACCOUNT = "team/account/expired";
    public static final String URL_PERMISSION_DENIED = "#/team/permission/denied";

    public static final String PRIVATE_URL = "static/privacypolicy.html";//隐私政策url后缀
    public static final String PROTOCOL_URL = "static/softwareservice.html";//服务协议url后缀

    public static final String ACTIVE_RELEASE_HOST = "https://xdc1.mainsite.example/";//正式环境
    public static final String ACTIVE_TEST_URL = "https://redirectdev.mainsite.example/";//测试环境

    public static final String PUSH_LOG_EVENT_RELEASE_HOST = "https://logs.mainsite.example/";//正式环境
    public static final String PUSH_LOG_EVENT_TEST_URL = "https://logs.testenv.example/";//测试环境
    /**
     * Format string whose single %s is filled by the caller, for example a goods id giving
     * "format_setting/goods_edit/123".
     */
    public static final String URL_FORMAT_SETTING = "format_setting/goods_edit/%s";
    public static final String URL_TITLE_SETTING = "order/split_words?title=%s";

    /**
     * Evaluated once when the class is initialised, so it keeps the host resolved at that moment,
     * whereas getH5Url(String) resolves it again on each call. Because initialisation calls
     * getHostNative, WgApp.app must already be set when UrlConfig is first used.
     */
    public static String H5Url = getHostNative() + "static/index.html#/%s";

    public static String getHost() {
        return getHostNative();
    }

    /**
     * Chosen only by the build flag, unlike getActiveHost, which also looks at the resolved host.
     */
    public static String getPushLogEventHost() {
        return AppConfig.RELEASE ? PUSH_LOG_EVENT_RELEASE_HOST : PUSH_LOG_EVENT_TEST_URL;
    }

    public static String getActiveHost() {
        if (AppConfig.RELEASE) {
            return ACTIVE_RELEASE_HOST;
        } else {
            String host = getHost();
            if (host.equals(PROTOCOL_HOST_PRE_RELEASE) || host.equals("https://www.prerelease2.example/") || host.equals(PROTOCOL_HOST_RELEASE)) {
                return ACTIVE_RELEASE_HOST;
            }
            return ACTIVE_TEST_URL;
        }
    }

    /**
     * Uses contains() rather than equals(), and the pre-release test comes first; the returned
     * hosts have no trailing slash because getLiveGamePageUrl adds its own leading "/".
     */
    public static String getLiveGameHost() {
        if (AppConfig.RELEASE){
            return "https://redirect.mainsite.example";
        }else {
            if (getHost().contains("www.prerelease.example")){
                return "https://redirectdev.mainsite.example/test1";
            }else if (getHost().contains(PROTOCOL_HOST_RELEASE)){
                return "https://redirect.mainsite.example";
            }else {
                return "https://redirectdev.mainsite.example/test4";
            }
        }
    }

    /**
     * Resolves the base host for every endpoint; the result always ends with whatever the stored
     * or constant host ends with, and every constant here ends with "/".
     */
    public static String getHostNative() {
        if (AppConfig.RELEASE) {
            // Only "1", compared case-insensitively, selects the develop host, and no timestamp
            // check applies to it; getParams sends the same preference as js_wego_staging.
            String jsDevelop = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_develop", "");
            if (jsDevelop.equalsIgnoreCase("1")) {
                return PROTOCOL_HOST_DEVELOP;
            }

            // This flag is reset on every release-build call that gets past the develop override.
            AppConfig.logUploadStatus = 0;
            String host = PrefsUtils.loadPrefString(WgApp.app.getApp(), "pref_check_ip", "");
            long checkTime = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "pref_check_ip_time", 0);
            // 缓存的域名 7 天内有效
            if (!TextUtils.isEmpty(host) && System.currentTimeMillis() - checkTime < 1000 * 60 * 60 * 24 * 7) {
                return host;
            } else {
                return PROTOCOL_HOST_RELEASE;
            }
        } else {
            String host = PrefsUtils.loadPrefString(WgApp.app.getApp(), "pref_check_ip", "");
            long checkTime = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "pref_check_ip_time", 0);
            // Same cache rule as the release branch, but no develop override is checked and the
            // fallback is getDevHost.
            if (!TextUtils.isEmpty(host) && System.currentTimeMillis() - checkTime < 1000 * 60 * 60 * 24 * 7) {
                return host;
            } else {
                initExperienceHost();
                return getDevHost();
            }
        }
    }

    private static void initExperienceHost(){
    }
    /**
     * Fallback host for non-release builds whose cached host is missing or older than seven days.
     */
    public static String getDevHost(){
        return PROTOCOL_HOST_DEVELOP;
    }

    /**
     * Uses the same host decision as getActiveHost; each URL ends in "eventId=", so the caller
     * appends the event id.
     */
    public static String getActiveUrl() {
        if (AppConfig.RELEASE) {
            return "https://redirect.mainsite.example/hand-speed-game/#/hand-speed-game/package-game/pages/red-packet-rain/index?eventId=";
        } else {
            String host = getHost();
            if (host.equals(PROTOCOL_HOST_PRE_RELEASE) || host.equals("https://www.prerelease2.example/") || host.equals(PROTOCOL_HOST_RELEASE)) {
                return "https://redirect.mainsite.example/hand-speed-game/#/hand-speed-game/package-game/pages/red-packet-rain/index?eventId=";
            }
            return "https://redirectdev.mainsite.example/test3/hand-speed-game/#/hand-speed-game/package-game/pages/red-packet-rain/index?eventId=";
        }
    }

    //	获取更新地址
    public static String getUpdateURL() {
        // Like every endpoint getter below, the path is appended to the host resolved at call
        // time, so a change to the cached-host preferences takes effect on the next call.
        return getHostNative() + "service/app_update.jsp";
    }

    //	获取手机登录地址
    public static String getLoginUrl() {
        return getHostNative() + "service/account/app_login.jsp";
    }

    // 获取手机登录地址,新地址
    public static String getNewLoginUrl() {
        return getHostNative() + "albums/api/v3/login/appAuth";
    }

    //	获取游客登录地址
    public static String getGuestLoginUrl() {
        return getHostNative() + "service/account/guest_login.jsp";
    }

    //	获取 保存款式地址
    public static String getSaveAlbumURL() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=save_theme";
    }

    // 保存款式（支持多规格）
    public static String getSaveAlbum() {
        return getHostNative() + "commodity/api/v3/item/saveSupportMultiSku";
    }

    //	获取屏蔽客户地址
    public static String getShieldURL() {
        return getHostNative() + "service/album/album_msg_operation.jsp?act=msg_shield";
    }

    //	保存同步到QQ空间的款式数据
    public static String getSaveAlbumQQZoneURL() {
        return getHostNative() + "service/album/album_theme_sync_operation.jsp?act=save_theme_qqzone";
    }

    //	获取 修改款式图片地址
    public static String getUpdateImgURL() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=update_img";
    }

//    获取 通过本地分享的款式图片
    public static String getUnupdateImgURL() {
        return getHostNative() +  "service/album/get_album_themes_list.jsp?act=local_img";
    }

    //	第三方加水印图片
    public static String getDigitalWatermarkURL() {
        return getHostNative() + "service/get_qiuniu_token_persistent.jsp?act=get_digital_watermark";
    }

    //  获取登录url
    public static String getLoginURL() {
        return getHostNative() + "service/account/app_auth.jsp?act=track_signUp";
    }

    //	获取已上架的款式数据地址
    public static String getThemesListURL() {
        return getHostNative() + "service/album/get_album_themes_list.jsp?act=owner&slip_type=1";
    }

    //	删除款式地址
    public static String delAlbumThemeURL() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=del_theme";
    }

    //	获取删除店铺地址
    public static String delAlbumURL() {
        return getHostNative() + "service/album/album_operation.jsp?act=del_album";
    }

    //	获取七牛上传图片 Token 地址
    public static String getQiniuTokenURL() {
        return getHostNative() + "common/api/v3/oss/qiniu/image/getToken";
    }

    //	获取七牛上传视频 Token 地址
    public static String getQiniuVideoTokenURL() {
        return getHostNative() + "common/api/v3/oss/qiniu/video/getToken";
    }

    //	获取七牛 上传拍图搜索图片 Token 地址
    public static String getQiniuSearchTokenURL() {
        return getHostNative() + "common/api/v3/oss/qiniu/imagesearch/getToken";
    }

    //	获取七牛 上传图片 Token 地址
    public static String getQiniuTokens() {
        return getHostNative() + "service/get_qiuniu_token_persistent.jsp";
    }

    //	获取七牛 上传日志Token 地址 applog
    public static String getQiniuTokenLogURL() {
        return getHostNative() + "common/api/v3/oss/qiniu/applog/getTokenByState";
    }

    //	保存收藏地址
    public static String getSaveFavoriteURL() {
        return getHostNative() + "service/album/favorite_operation.jsp?act=save";
    }


    //	获取 vip个性域名 地址
    public static String getVipObjectURL() {
        return getHostNative() + "service/account/user_info_operation.jsp?act=get_vip_object";
    }

    //	置顶店铺 地址
    public static String getAlbumSetTopURL() {
        return getHostNative() + "service/album/album_operation.jsp?act=set_top";
    }

    //	分享数据到商城的地址
    public static String saveShareTypeURL() {
        return getHostNative() + "service/album/share_operation.jsp?act=share_plat";
    }

    // 获取保留款式地址
    public static String getHoldThemeURL() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=app_hold_theme";
    }

    //   仅获取保留款式
    public static String getHoldThemeOnlyURL() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=app_hold_theme_only";
    }


    // 生成水印图片
    public static String getWaterMarkUrl(String shopId, String goodsId) {
        // The token, the app version and both ids are joined in without URL encoding, so callers
        // must pass values that are already URL-safe.
        String token = Shadow.getService(IUserService.class).getToken();
        return getHostNative() + "service/album/album_theme_operation.jsp?act=get_markcode&shop_id="
                + shopId + "&goods_id=" + goodsId + "&token=" + token
                + "&client_type=" + "android" + "&version=" + Shadow.getService(ICommonService.class).getAppVersion();
    }

    //	生成水印码
    public static String getWaterMarkCodeUrl() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=get_markcode";
    }

    //	上传水印模板图片
    public static String getUploadWatermarkTempUrl() {
        return getHostNative() + "service/album/album_mark_operation.jsp?act=save_watermark";
    }

    //	获取水印模板
    public static String getWaterMarkTempUrl() {
        return getHostNative() + "service/album/album_mark_operation.jsp?act=get_watermark";
    }

    //	保存水印模板
    public static String saveWaterMarkTempUrl() {
        return getHostNative() + "service/album/album_mark_operation.jsp?act=save_watermark ";
    }

    //	获取app配置信息
    public static String getAppConfig() {
        return getHostNative() + "service/sys/sys_config.jsp?act=get_android_config";
    }

    //	获取小程序码
    public static String getMiniCodeUrl() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=get_theme_minicode";
    }

    //	新版本获取小程序码
    public static String getShopMiniCodeUrl() {
        return getHostNative() + "service/album/album_operation.jsp?act=get_shop_minicode";
    }

    //	动态消息保存场景值并获取 scene_id
    public static String getSaveSceneUrl() {
        return getHostNative() + "service/order/wx_small_app_news.jsp?act=save_scene";
    }

    //	使用获取款式的版式模板
    public static String getAlbumFormatUrl() {
        return getHostNative() + "service/album/album_theme_format_operation.jsp?act=get_formats";
    }

    //	获取本店款式
    public static String getSingleAlbumUrl() {
        return getHostNative() + "service/album/get_album_themes_list.jsp";
    }

    //	款式列表
    public static String getAllAlbumUrl() {
        return getHostNative() + "album/personal/all";
    }

    //	新版款式列表
    public static String getNewAllAlbumUrl() {
        return getHostNative() + "album/personal/newAll";
    }

    //H5资源版本
    public static String getH5ResourceUrl() {
        return getHostNative() + "static/zip_rev/rev-manifest.json";
    }


    //	款式列表(分类)
    public static String getNewAlbumUrl() {
        return getHostNative() + "album/personal/new";
    }

    //视频
    public static String getVideoAlbumUrl() {
        return getHostNative() + "album/personal/video";
    }

    //图片
    public static String getImageAlbumUrl() {
        return getHostNative() + "album/personal/image";
    }

    /**
     * Path only, with no query string; callers add their own parameters.
     */
    public static String GetNativeWebViewUrl() {
        return getHostNative() + "service/album/checkphone";
    }

    public static String getWXAuthPay() {
        return getHostNative() + "service/account/app_auth.jsp";
    }

    public static String checkoutAppId() {
        return getHostNative() + "service/account/app_auth.jsp";
    }

    public static String getShortNameUrl() {
        return getHostNative() + "service/album/album_theme_operation.jsp";
    }



    public static String getQrImage() {
        return getHostNative() + "service/account/get_my_attention_code.jsp?is_my_album=1";
    }

    public static String getMiniQrImage() {
        return getHostNative() + "/service/album/get_miniapp_code.jsp?is_my_album=1";
    }

    //    新版本获取店铺动态数据
    public static String getOwnAlbumDynamic() {
        return getHostNative() + "service/album/get_album_themes_list.jsp?act=owner";
    }

    //新版本获取相互关注动态和自己发的动态
    public static String getAlbumDynamic() {
        return getHostNative() + "album/moments";
    }

    //  删除款式
    public static String deleteItemData() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=del_theme";
    }

    //  下架款式
    public static String undercarriageDataProviderData() {
        return getHostNative() + "service/album/album_item_batch_del.jsp?act=submit_batch_del_item";
    }

    public static String undercarriageDataProviderDataNew() {
        return getHostNative() + "api/v1/commodity/batch/delAdapter";
    }

    public static String getSearchSelections() {
        return getHostNative() + "service/album/album_operation.jsp?act=get_froms";
    }

    public static String getSingleAlbumUrlByShareType() {
        return getHostNative() + "service/album/get_album_themes_list.jsp?act=get_share_type";
    }

    /**
     * Returns the same "commodity/tags" path as getCommodityTags.
     */
    public static String getAllTagsExcept() {
        return getHostNative() + "commodity/tags";
    }

    public static String getCommodityTags() {
        return getHostNative() + "commodity/tags";
    }

    public static String getAllTags() {
        return getHostNative() + "service/album/album_theme_tag_operation.jsp?act=get_tags";
    }

    public static String getSetTopUrl() {
        return getHostNative() + "album/api/v1/commodity/setTopTheme";
    }

    public static String getAttentionUrl() {
        return getHostNative() + "service/album/attention_album.jsp";
    }

    public static String getAllFanGroupUrl() {
        return getHostNative() + "service/album/album_group.jsp?act=get_all_tag&type=0";
    }
    //【关注】-【我的关注】
    public static String getFansUrl() {
        return getHostNative() + "album/relation";
    }

    public static String getDelFansUrl() {
        return getHostNative() + "service/album/album_operation.jsp?act=del_fans";
    }

    //新版获取分享消息小程序码
    public static String getShareMessageMiniCodeUrl() {
        return getHostNative() + "service/album/album_msg_operation.jsp?act=get_minicode";
    }

    //新版获取分享分类小程序码
    public static String getCategoryShareMiniCodeUrl() {
        return getHostNative() + "service/album/album_theme_tag_operation.jsp?act=get_minicode";
    }

    //    获取是否有新消息
    public static String isHasNewNewsUrl() {
        return getHostNative() + "service/album/get_album_data.jsp";
    }

    //获取功能是否开发完成
    public static String getDevelopStatusUrl() {
        return getHostNative() + "service/account/get_develop_status.jsp";
    }

    //    获取款式详情分享的单款
    public static String getSingleDetailGoodsUrl() {
        return getHostNative() + "service/album/get_album_themes_list.jsp?act=single_item";
    }

    public static String getGoodsDetail() {
        return getHostNative() + "commodity/view";
    }

    // 替换商品图片
    public static String getReplaceThemeUrl() {
        return getHostNative() + "service/album/album_theme_operation.jsp?act=update_item_img";
    }

    public static String getSaveFormatsBatchUrl() {
        return getHostNative() + "service/album/album_theme_format_operation.jsp?act=save_format_list";
    }

    public static String getUidUrl() {
        return getHostNative() + "service/album/album_operation.jsp?act=get_album_uid";
    }

    public static String getAddToCartUrl() {
        return getHostNative() + "service/shoppingCart/shopping_cart_operation.jsp?act=add_shopping_cart";
    }

    public static String getSyncPrintStatusUrl() {
        return getHostNative() + "service/logistics/logistics_printer_operation.jsp?act=receivePrinterStatus";
    }

    public static String getCreateOrderTempUrl() {
        return getHostNative() + "service/order/buyer_order_operation.jsp?act=create_order_temp";
    }

    public static String getRefreshGoodsUrl() {
        return getHostNative() + "album/api/v1/commodity/refresh";
    }

    public static String getCartStatusUrl() {
        return getHostNative() + "newOrder/shoppingCart/showShoppingCart";
    }

    public static String getTabRedPointStatusUrl() {
        return getHostNative() + "album/api/v1/system/redot/showByTabs";
    }

    public static String getHidePriceInfo() {
        return getHostNative() + "service/album/album_config_operation.jsp";
    }

    // 获取图片是否需要审核 的状态
    public static String getImageCheckSettingUrl() {
        return getHostNative() + "service/order/order_management.jsp";
    }

    // 获取商品详情
    public static String getSkuUrl() {
        return getHostNative() + "service/album/get_album_themes_list.jsp?act=single_item";
    }

    public static String getAbout() {
        return getHostNative() + "user/setting/tips";
    }

    /**
     * The path fills the hash route, for example "user" gives host + "static/index.html#/user",
     * and the result then passes through addParamForURL.
     */
    public static String getH5Url(String path) {
        String h5Url = getHostNative() + "static/index.html#/%s";
        return Shadow.getService(ICommonService.class).addParamForURL(String.format(h5Url, path));
    }

    /**
     * Null or empty parts become "" so String.format does not print "null"; for example partOne
     * "?a=1" and partTwo "order" give "static/index.html?a=1#/order".
     */
    public static String getH5ParamsUrl(String partOne, String partTwo) {
        if (TextUtils.isEmpty(partOne)) {
            partOne = "";
        }

        if (TextUtils.isEmpty(partTwo)) {
            partTwo = "";
        }

        String h5Url = getHostNative() + "static/index.html%s#/%s";
        return Shadow.getService(ICommonService.class).addParamForURL(String.format(h5Url, partOne, partTwo));
    }


    /**
     * Builds a full H5 page URL with the fixed query first and tabName appended last.
     */
    public static String getPageUrl(String tabName) {
        String extra = "";
        // Builds of the world APK also carry "&channel=international".
        if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
            extra = "&channel=international";
        }
        if (!TextUtils.isEmpty(tabName)) {
            // tabName may arrive as a whole page path: a leading "static/index.html" is removed,
            // and a leading "?" becomes "&" because the query has already started. For example,
            // "static/index.html?x=1#/user" becomes "&x=1#/user".
            if (tabName.startsWith("static/index.html")) {
                tabName = tabName.replace("static/index.html", "");
            }

            if(tabName.startsWith("?")){
                tabName = "&" + tabName.substring(1);
            }
        }
        return getHost() + "static/index.html?client_type=android&version="
                + ContextUtils.getVersionCode(WgApp.app.getApp())
                + "&token=" + Shadow.getService(IUserService.class).getToken() + extra + getParams() + tabName;

    }

    /**
     * Same query layout as getPageUrl but on the live-game host, and tabName is appended exactly
     * as given, with no rewriting.
     */
    public static String getLiveGamePageUrl(String tabName) {
        String extra = "";
        if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
            extra = "&channel=international";
        }

        return getLiveGameHost() +  "/wego-game/#/pages/index/index?client_type=android&version="
                + ContextUtils.getVersionCode(WgApp.app.getApp())
                + "&token=" + Shadow.getService(IUserService.class).getToken() + extra + getParams() + tabName;

    }

    /**
     * Same query layout as getPageUrl, but on a fixed local-network address with a literal token
     * value, and tabName is appended unchanged.
     */
    public static String getPageUrl2(String tabName) {
        String extra = "";
        if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
            extra = "&channel=international";
        }
        return "http://192.168.1.182:8080" +  "?client_type=android&version="
                + ContextUtils.getVersionCode(WgApp.app.getApp())
                + "&token=YOUR_TOKEN_HERE" + extra + getParams() + tabName;

    }

    /**
     * Adds the shop id, the anonymous id and the staging flag; the staging flag is the
     * "js_develop" preference, or "0" when it is unset, so it tells the page whether getHostNative
     * took the develop override.
     */
    public static String getParams() {
        String param = "&js_header_albumid=" + Shadow.getService(IUserService.class).getShopId() + "&js_wego_uuid=" + Shadow.getService(ILoginService.class).getAnonymousId();
        String jsParam = "&js_wego_staging=" + PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_develop", "0");

        return param + jsParam;
    }

    /**
     * tagLevel is formatted through %s into the tagUnion parameter, and String.format writes any
     * null String argument as "null".
     */
    public static String getH5Url(String partOne, String partTwo, String time, String tagId, String groupId, int tagLevel) {
        String h5Url = getHostNative() + "static/index.html#/%s/%s?time=%s&tagId=%s&groupId=%s&tagUnion=%s";
        return Shadow.getService(ICommonService.class).addParamForURL(String.format(h5Url, partOne, partTwo, time, tagId, groupId, tagLevel));
    }

    public static String getH5Url(String partOne, String partTwo, String time, String tagId, String groupId) {
        String h5Url = getHostNative() + "static/index.html#/%s/%s?time=%s&tagId=%s&groupId=%s";
        return Shadow.getService(ICommonService.class).addParamForURL(String.format(h5Url, partOne, partTwo, time, tagId, groupId));
    }

    /**
     * Same template as getH5ParamsUrl but without null handling, so a null argument appears as
     * "null" in the URL.
     */
    public static String getH5Url(String partOne, String userId) {
        String h5Url = getHostNative() + "static/index.html%s#/%s";
        return Shadow.getService(ICommonService.class).addParamForURL(String.format(h5Url, partOne, userId));
    }

    /**
     * partOne fills the hash route and partTwo fills the shopId query parameter.
     */
    public static String getH5UrlTag(String partOne, String partTwo) {
        String h5Url = getHostNative() + "static/index.html#/%s?shopId=%s";
        return Shadow.getService(ICommonService.class).addParamForURL(String.format(h5Url, partOne, partTwo));
    }

}
