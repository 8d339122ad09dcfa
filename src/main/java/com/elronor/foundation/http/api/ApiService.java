/*
 * Declares a Retrofit service whose methods each describe one HTTP request to the app's backend,
 * with paths held in interface constants beside the methods that use them. Retrofit.create builds
 * the implementation at runtime, filling in @Query, @Header, @Url and @Body arguments on every
 * call. Nearly every method returns a cold RxJava Observable that sends its request only when
 * subscribed and sends a fresh one on each subscription; one variant returns a Retrofit Call
 * instead. Responses come back as raw ResponseBody, so each caller parses the payload itself and
 * must consume or close it to release the connection. Paths starting with "/" resolve against the
 * host root of the base URL, while paths without it resolve under the base URL's own path.
 */
package com.elronor.foundation.http.api;

import io.reactivex.Observable;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Interface fields are implicitly public static final, which lets the path strings appear inside
 * annotations: annotation values must be compile-time constants, so these paths can't be computed
 * at runtime.
 */
public interface ApiService {
    /**
     * The leading slash makes Retrofit resolve this against the host root: with a base URL whose
     * path is /x/, the request goes to /common/api/v3/publish/new, not
     * /x/common/api/v3/publish/new.
     */
    String UPDATE_VERSION_CHECK = "/common/api/v3/publish/new";



    /**
     * The Object body is serialized by the converter registered on the Retrofit instance, so any
     * type that converter accepts can be passed. With the RxJava2 call adapter, a non-2xx status
     * arrives as an HttpException in onError rather than as a body.
     */
    @POST(UPDATE_VERSION_CHECK)
    Observable<ResponseBody> updateVersionCheck(@Body Object request);


    // 获取类型
    String GET_ZONE_TYPE = "/napi/config/qiniu/zonetype/v1/get";

    // 获取公网ip
    @GET("http://whatismyip.akamai.com")
    Observable<ResponseBody> getIp();

    // 七牛上传
    @POST("/script/api/v2/qiniu/getUploadInfo")
    Observable<ResponseBody> uploadQiNiu(@Header("x-wg-sign-value") String signValue,
                                         @Header("x-wg-sign-time") String signTime,
                                         @Body Object request,
                                         @Query("sourceUrl") String sourceUrl);

    // 七牛上传
    @Headers("Content-Type: application/json")
    @POST
    Observable<ResponseBody> uploadQiNiuFetch(@Url String url,
                                              @Header("Authorization") String token);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET(GET_ZONE_TYPE)
    Observable<ResponseBody> getZoneType(@Query("ip") String ip,
                                         @Query("platform") String platform,
                                         @Query("version") String version);


    // 获取营销活动
    String GET_MARKETING_ACTIVE = "/newOrder/api/v1/marketingActivity/myList";

    /**
     * Takes no arguments, so each subscription sends an identical GET.
     */
    @GET(GET_MARKETING_ACTIVE)
    Observable<ResponseBody> getMarketingActive();

    // 专辑id
    String GET_MY_ALBUM_ID = "/gateway/api/v3/album";

    /**
     * The Java parameter is capitalised "Act", but the query key sent is lowercase "act".
     */
    @GET(GET_MY_ALBUM_ID)
    Observable<ResponseBody> getMyId(@Query("act") String Act);

    // 获取有视频和没视频的tag
    String URL_GET_GOODS_TAGS = "/commodity/tags";

    /**
     * All three flags are Strings, so the caller chooses the exact literal sent, for example
     * "true" or "1"; passing null drops that key from the URL.
     */
    @GET(URL_GET_GOODS_TAGS)
    Observable<ResponseBody> getGoodsTags(@Query("albumId") String albumId,
                                          @Query("hideUnCategorized") String hideUnCategorized,
                                          @Query("hasVideo") String hasVideo);

    // 获取froms列表
    String GET_FROM_LIST = "/service/album/album_operation.jsp?act=get_froms";

    /**
     * The path already carries "?act=get_froms". Retrofit keeps that query string and still
     * attaches the converted body to the POST.
     */
    @POST(GET_FROM_LIST)
    Observable<ResponseBody> getFromList(@Body Object request);

    // 获取spu详情
    String GET_MSG = "/service/album/get_msg.jsp?act=get_single";

    /**
     * Retrofit appends msg_id after the existing query, giving "?act=get_single&msg_id=<value>".
     */
    @GET(GET_MSG)
    Observable<ResponseBody> getMsg(@Query("msg_id") String msg_id);

    // 获取SKu属性
    String GET_WHOLE_MIX_INFO = "/commodity/api/v3/item/wholeInfo";

    /**
     * itemId is sent as a query parameter on the GET.
     */
    @GET(GET_WHOLE_MIX_INFO)
    Observable<ResponseBody> getWholeInfo(@Query("itemId") String itemId);

    // 获取上传信息
    String POST_SKU_IMG = "/script/api/v2/qiniu/getUploadInfo";

    //图片敏感校验
    String CHECK_IMG_MSG="/check/content/checkImgsMsg";
    /**
     * Sends the images and text to check as one converted body; the verdict comes back in the raw
     * response.
     */
    @POST(CHECK_IMG_MSG)
    Observable<ResponseBody> checkImgAndMsg(@Body Object request);

    // 保存商品detail
    String SAVE_GOODS_DETAIL = "/commodity/api/v1/commodityDetail/save";

    /**
     * If both this header and the body's converter set a content type, Retrofit sends the value
     * from this annotation.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(SAVE_GOODS_DETAIL)
    Observable<ResponseBody> saveGoodsDetail(@Body Object goodsDetailParam);

    // 保存Sku属性
    String POST_SKU_PROP = "/service/album/album_theme_format_operation.jsp?act=save_format_list";

    /**
     * A RequestBody argument bypasses the converter and is sent exactly as built, with its own
     * media type. sessionKey is sent under the query key "wego_hg_sign", and token is sent in the
     * URL rather than in a header.
     */
    @POST(POST_SKU_PROP)
    Observable<ResponseBody> saveSkuProp(@Body RequestBody body,
                                         @Query("wego_hg_sign") String sessionKey,
                                         @Query("token") String token);

    // 查询批量分享会员
    String CHECK_BATCH_SHARE_VIP = "/shop/api/v3/share/checkBatchShareVip";

    /**
     * The device id is passed as a query parameter.
     */
    @GET(CHECK_BATCH_SHARE_VIP)
    Observable<ResponseBody> checkBatchShareVip(@Query("deviceId") String deviceId);

    //获得上架设置信息。
    String QUERY_RULE = "/commodity/api/v3/rule/queryRule";

    /**
     * Sends its rule query as a POST body rather than as query parameters.
     */
    @POST(QUERY_RULE)
    Observable<ResponseBody> queryRule(@Body Object object);

    // 查询用户费用状态
    String GET_USER_FEE_STATUS = "/album/api/v1/userCommonSetting/getUserFeeStatus";

    /**
     * Takes no arguments.
     */
    @GET(GET_USER_FEE_STATUS)
    Observable<ResponseBody> getUserFeeStatus();

    // 查询专辑搜索开关
    String QUERY_ALBUM_SWITCH = "/commoditysearch/api/v3/search/queryAlbumSwitch";

    /**
     * Takes no arguments.
     */
    @GET(QUERY_ALBUM_SWITCH)
    Observable<ResponseBody> queryAlbumSwitch();

    // 查询是否设置了我要开张提现
    String QUERY_OPEN_WXPAY = "album/api/v1/userCommonSetting/getOpenPayment";

    /**
     * No leading slash, so the path resolves beneath the base URL's own path rather than at the
     * host root.
     */
    @GET(QUERY_OPEN_WXPAY)
    Observable<ResponseBody> getWXPay();

    // 更新商品素材
    String UPDATE_COMMODITY_MATERIALS = "/commodity/api/v3/update/updateCommodityMaterials";

    /**
     * The update payload is the converted body.
     */
    @POST(UPDATE_COMMODITY_MATERIALS)
    Observable<ResponseBody> updateCommodityMaterials(@Body Object object);

    // 查询运费模板和配送方式
    String QUERY_SHIPPING_TEMPLATE = "/commodity/api/v3/bizExt/queryshippingTemplateAndDeliveries";

    /**
     * The single itemId is sent as a query parameter.
     */
    @GET(QUERY_SHIPPING_TEMPLATE)
    Observable<ResponseBody> queryShippingTemplate(
            @Query("itemId") String itemId
    );

    // 获取费用开关
    String GET_COST_ON_OFF = "/commodity/api/v3/album/config/getSwitch?switchType=1";

    /**
     * "switchType=1" is fixed in the path constant, so this method can't ask for any other switch
     * type.
     */
    @GET(GET_COST_ON_OFF)
    Observable<ResponseBody> getCostOnOff();

    // 保存代理分销商品
    String SAVE_BY_AGENT_DISTRIBUTION = "/commodity/saveByAgentDistribution";

    /**
     * Sends a POST whose body is converted by the registered converter.
     */
    @POST(SAVE_BY_AGENT_DISTRIBUTION)
    Observable<ResponseBody> saveByAgentDistribution(@Body Object object);

    //获取标题优化价格
    String FIND_TITLE_PRICE = "/commodity/api/v3/ai/price/findTitlePrice";

    /**
     * Forces a JSON content type with an explicit charset on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(FIND_TITLE_PRICE)
    Observable<ResponseBody> findTitlePrice(@Body Object request);

    // 获取商品合规签名
    String POST_SKU_SIGN = "/commodity/api/v3/compliance/sign";

    /**
     * Holds the same path as CHECK_SIGN, so saveSkuSign and checkSign send identical requests for
     * equal bodies.
     */
    @POST(POST_SKU_SIGN)
    Observable<ResponseBody> saveSkuSign(@Body Object object);

    // 获取商品合规签名
    String CHECK_SIGN = "/commodity/api/v3/compliance/sign";

    /**
     * Same endpoint as saveSkuSign; the two differ only in method name and parameter name.
     */
    @POST(CHECK_SIGN)
    Observable<ResponseBody> checkSign(@Body Object request);

    // 获取该商品详情
    String COMMODITY_DETAIL = "/commodity/api/v1/commodityDetail/queryOne";

    /**
     * FormBody is a RequestBody, so it skips the converter and is sent as
     * application/x-www-form-urlencoded with the fields the caller added.
     */
    @POST(COMMODITY_DETAIL)
    Observable<ResponseBody> getCommodityDetail(@Body FormBody formBody);

    // 删除商品素材
    String DELETE_MATERIAL = "/commodity/api/v3/update/deleteMaterial";

    /**
     * Sends a POST with the converted body.
     */
    @POST(DELETE_MATERIAL)
    Observable<ResponseBody> deleteMaterial(@Body Object object);

    // 获取用户关注态度属性标签
    String GET_USER_SELECT_PIC_GUIDE = "/shop/api/v3/shopInfo/queryUsrTag";

    /**
     * Holds the same path as QUERY_USER_TAG, so getUserPicGuide and queryUsrTag issue the same
     * GET.
     */
    @GET(GET_USER_SELECT_PIC_GUIDE)
    Observable<ResponseBody> getUserPicGuide();

    // 查询用户是否关注专辑接口
    String PREFLIGHT = "/bifrost/api/v3/chat/preflight";
    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(PREFLIGHT)
    Observable<ResponseBody> preflight(@Body Object object);

    // 获取用户已选品牌
    String GET_USER_TAGS = "/album/api/v3/user/info/getUserTags";

    /**
     * Takes no arguments.
     */
    @GET(GET_USER_TAGS)
    Observable<ResponseBody> getUserTags();

    // 查询用户类型
    String QUERY_USER_TAG = "/shop/api/v3/shopInfo/queryUsrTag";

    /**
     * Same request as getUserPicGuide.
     */
    @GET(QUERY_USER_TAG)
    Observable<ResponseBody> queryUsrTag();

    // 获取原价价格
    String GET_WHOLE_PRICE_INFO = "/album/api/v1/album/center/queryOne";

    /**
     * name is sent as a query parameter.
     */
    @GET(GET_WHOLE_PRICE_INFO)
    Observable<ResponseBody> getWholePriceInfo(@Query("name") String name);

    // 添加tag
    String ADD_USER_TAG = "/increase/api/v3/userInfo/type/addTag";

    /**
     * Takes a ready-made form body, so field names and encoding are set by the caller, not by a
     * converter.
     */
    @POST(ADD_USER_TAG)
    Observable<ResponseBody> addUserTag(@Body FormBody request);


    // 获取智能删除弹窗信息
    String GET_INTELLECT_DELETE = "/album/api/v3/smartDelete/popupInfo";

    @GET(GET_INTELLECT_DELETE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> getIntellectDelete();

    // 获取字典配置
    String FIND_DICT_CONFIG = "/increase/api/v3/dict/findDictConfig";

    /**
     * configKey selects which dictionary entry the server returns.
     */
    @GET(FIND_DICT_CONFIG)
    Observable<ResponseBody> findDictConfig(@Query("configKey") String configKey);

    // 文案标签应用程序客户端判断做的AB
    String CHECK_AB = "/increase/api/v3/dict/isAb";

    /**
     * Same "configKey" query key as findDictConfig, on a different endpoint.
     */
    @GET(CHECK_AB)
    Observable<ResponseBody> checkAb(@Query("configKey") String configKey);

    /**
     * Plural form of CHECK_AB, taking several keys in one request.
     */
    String CHECK_ABS = "/increase/api/v3/dict/isAbs";

    /**
     * configKeys is one String, so the caller must join the keys into whatever format the server
     * expects.
     */
    @GET(CHECK_ABS)
    Observable<ResponseBody> checkAbs(@Query("configKeys") String configKeys);

    /**
     * Takes a single config key, like CHECK_AB.
     */
    String GET_IS_SWITCH = "/increase/api/v3/dict/isSwitch";

    /**
     * The key is sent as a query parameter.
     */
    @GET(GET_IS_SWITCH)
    Observable<ResponseBody> getIsSwitch(@Query("configKey") String configKey);

    /**
     * Unlike its single-key counterpart, this endpoint is a POST whose keys travel in the body.
     */
    String GET_IS_SWITCHES = "/increase/api/v3/dict/getAppSwitchesConfig";

    /**
     * The keys are sent in the converted body.
     */
    @POST(GET_IS_SWITCHES)
    Observable<ResponseBody> getIsSwitches(@Body Object object);

    // 智能删除弹窗不再弹出
    String RESET_INTELLECT_DELETE = "/album/api/v3/smartDelete/dontPopAgain";

    /**
     * type is sent as a query parameter and tells the server which popup to stop showing.
     */
    @GET(RESET_INTELLECT_DELETE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> resetIntellectDelete(@Query("type") String type);

    // 保存搬家商品信息
    String POST_GOODS_INFO = "/script/api/v2/move/house/saveCommodity";

    /**
     * Sends the goods data as the converted body.
     */
    @POST(POST_GOODS_INFO)
    Observable<ResponseBody> uploadGoodsInfo(@Body Object object);

    // 获取搬家记录
    String GET_MOVE_RECORD = "/script/api/v2/move/house/getMovingRecord";

    /**
     * Takes no arguments.
     */
    @GET(GET_MOVE_RECORD)
    Observable<ResponseBody> getMoveRecord();


    // 删除搬家记录
    String POST_DELETE_MOVE_RECORD = "/script/api/v2/move/house/deleteRecord";

    /**
     * The body identifies the records to delete.
     */
    @POST(POST_DELETE_MOVE_RECORD)
    Observable<ResponseBody> deleteMoveRecord(@Body Object object);

    // 获取分享广告入口
    String GET_SHARE_AD_ENTRY = "xway/api/v3/share/banner";

    /**
     * No leading slash, so this resolves under the base URL's path.
     */
    @GET(GET_SHARE_AD_ENTRY)
    Observable<ResponseBody> getShareAdEntry(@Query("itemId") String itemId);

    // 获取腾讯云的云token
    String TX_CLOUND_TOKEN = "/cos/api/v1/cos/tencent/token";

    @GET(TX_CLOUND_TOKEN)
    @Headers({"x-cos-mime-limit: image/jpg;image/jpeg;image/png;image/bmp;image/webp;video/*"})
    Observable<ResponseBody> getTxToken();

    // 增加小程序使用次数
    String ADD_MINI_CODE_USE_COUNT = "/miniapp/switching/addUseCount";

    /**
     * Sends a POST with the converted body.
     */
    @POST(ADD_MINI_CODE_USE_COUNT)
    Observable<ResponseBody> addMiniCodeUseCount(@Body Object object);

    // 设置小程序类型
    String SET_MINI_TYPE = "/miniapp/switching/setMiniType";

    /**
     * The mini-program type to set travels in the converted body.
     */
    @POST(SET_MINI_TYPE)
    Observable<ResponseBody> setMiniAppType(@Body Object object);


    // 请求小程序码
    String GET_COMMODITY_MINI_CODE = "/album/api/v3/minicode/getCommodityMiniCode";

    /**
     * Sends a POST with the converted body.
     */
    @POST(GET_COMMODITY_MINI_CODE)
    Observable<ResponseBody> getCommodityMiniCode(@Body Object object);

    // 请求小程序码
    String GET_MSG_MINI_CODE = "/service/album/album_msg_operation.jsp?act=get_minicode";
    /**
     * shop_id and msg_id are appended after the fixed act query, so the final URL carries three
     * parameters.
     */
    @GET(GET_MSG_MINI_CODE)
    Observable<ResponseBody> getMsgMiniCode(@Query("shop_id") String shop_id,
                                            @Query("msg_id") String msg_id);

    // 请求tagLink
    String SHARE_GET_TAG_LINK = "album/api/v3/miniapp/getTagLink?client_type=android";
    /**
     * The path fixes client_type=android and has no leading slash, so it resolves under the base
     * URL path with that query already attached.
     */
    @POST(SHARE_GET_TAG_LINK)
    Observable<ResponseBody> getMiniAppTagLink(@Body Object object);

    // 请求commodityLink
    String SHARE_GET_COMMODITY_LINK = "album/api/v3/miniapp/getCommodityLink?client_type=android";
    /**
     * Built like the tag-link request: fixed client_type and a relative path.
     */
    @POST(SHARE_GET_COMMODITY_LINK)
    Observable<ResponseBody> getMiniAppCommodityLink(@Body Object object);

    // 请求ShopLink
    String SHARE_GET_SHOP_LINK = "album/api/v3/miniapp/getShopUrl?client_type=android";
    /**
     * Built like the tag-link request, with the shop request data in the body.
     */
    @POST(SHARE_GET_SHOP_LINK)
    Observable<ResponseBody> getMiniAppShopLink(@Body Object object);

    // 请求TimeLink
    String SHARE_GET_TIME_LINK = "album/api/v3/miniapp/getTimeLink?client_type=android";
    /**
     * Built like the tag-link request.
     */
    @POST(SHARE_GET_TIME_LINK)
    Observable<ResponseBody> getMiniAppTimeLink(@Body Object object);

    // 请求TagGroupLink
    String SHARE_GET_TAG_GROUP_LINK = "album/api/v3/miniapp/getTagGroupLink?client_type=android";
    /**
     * Built like the tag-link request.
     */
    @POST(SHARE_GET_TAG_GROUP_LINK)
    Observable<ResponseBody> getMiniAppTagGroupLink(@Body Object object);


    // 查询文件信息
    String GET_COS_FILE_INFO = "/recyclebin/api/v3/recycle/queryFileInfo";
    /**
     * Takes no arguments.
     */
    @GET(GET_COS_FILE_INFO)
    Observable<ResponseBody> getFileInfo();

    // 获取搜索码设置
    String GET_SEARCH_CODE_STATUS = "/service/album/album_user_setting_operation.jsp?act=get_settings&t=1706184884983";
    /**
     * The query string in the constant, including the t value, is fixed, so every call sends
     * exactly the same URL.
     */
    @GET(GET_SEARCH_CODE_STATUS)
    Observable<ResponseBody> getSearchCodeStatus();

    // 开启搜索码
    String SEARCH_CODE_SWITCH = "/service/album/album_user_setting_operation.jsp?act=save_settings&setting_type=watermark";

    /**
     * No argument carries a value; the request is only the fixed query in the path.
     */
    @GET(SEARCH_CODE_SWITCH)
    Observable<ResponseBody> switchSearchCode();

    // 开启图片关键词识别
    String PHOTO_SEARCH_CHECK = "/service/album/album_user_setting_operation.jsp?act=save_settings&setting_type=photo_search_check";

    /**
     * Like switchSearchCode, but with setting_type=photo_search_check; nothing varies between
     * calls.
     */
    @GET(PHOTO_SEARCH_CHECK)
    Observable<ResponseBody> photoSearchCheck();

    // 获取活动列表
    String PERSON_ACTIVITY_NAMES = "/newOrder/api/v1/activity/names";
    /**
     * albumId is sent as a query parameter.
     */
    @GET(PERSON_ACTIVITY_NAMES)
    Observable<ResponseBody> getActivityNames(@Query("albumId") String albumId);

    // 保存防折叠设置
    String SAVE_ANTI_FOLD = "/user/config/saveAntiFold";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(SAVE_ANTI_FOLD)
    Observable<ResponseBody> saveAntiFold(@Body Object object);

    // 保存分享配置
    String CONFIG_BATCH_SAVE = "/share/api/v3/config/batch/save";

    /**
     * Saves several share settings in one POST body.
     */
    @POST(CONFIG_BATCH_SAVE)
    Observable<ResponseBody> configBatchSave(@Body Object object);

    // 获取使用的域名
    String GET_USED_DOMAIN = "/common/api/v3/oss/getUsedDomain";

    /**
     * Takes no arguments.
     */
    @GET(GET_USED_DOMAIN)
    Observable<ResponseBody> getUsedDomain();

    // 获取用户信息
    String GET_USER_INFO = "service/account/user_info_operation.jsp?act=get_user_info";

    /**
     * Relative path with a fixed act query, resolved under the base URL path.
     */
    @GET(GET_USER_INFO)
    Observable<ResponseBody> getUserInfo();

    //校验搜商品编码
    String CHECK_GOODS_NUM_EXIST = "/dasbizp/api/v3/commodity/checkGoodsNumExist";
    /**
     * Both values are query parameters; a null itemId is left out, so a bare goodsNum check is
     * possible.
     */
    @GET(CHECK_GOODS_NUM_EXIST)
    Observable<ResponseBody> checkGoodsNumExist(@Query("goodsNum") String goodsNum, @Query("itemId") String itemId);

    // 扫码关注专辑
    String SCAN_ATTENTION = "/service/account/attention.jsp";

    /**
     * A null trackStaffId or busSource is dropped from the query rather than sent empty.
     */
    @GET(SCAN_ATTENTION)
    Observable<ResponseBody> scanAttention(@Query("follow_code") String follow_code,
                                           @Query("trackStaffId") String trackStaffId,
                                           @Query("busSource") String busSource);

    // 扫码关注专辑
    String SCAN_FRIEND_ATTENTION = "/service/account/friend_attention.jsp";

    /**
     * Same two leading keys as scanAttention, without busSource, against a different endpoint.
     */
    @GET(SCAN_FRIEND_ATTENTION)
    Observable<ResponseBody> scanAttentionByFriend(@Query("follow_code") String followCode,
                                                   @Query("trackStaffId") String trackStaffId);


    // 获取种草活动配置
    String GRASS_ACTIVE_CONFIG = "/grass/api/v3/active/grassActiveConfig";

    @POST(GRASS_ACTIVE_CONFIG)
    Observable<ResponseBody> grassActiveConfig();

    // 转换种草活动参数
    String CONVERT_GRASS_ACTIVE_PARAMS = "/grass/api/v3/active/convertGrassActiveParams";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(CONVERT_GRASS_ACTIVE_PARAMS)
    Observable<ResponseBody> convertGrassActiveParams(@Body Object object);

    // 获取会员入口
    String VIP_ENTRANCE = "/marketing/api/v3/bonus/entrance";
    /**
     * sellerAlbumId is sent as a query parameter.
     */
    @GET(VIP_ENTRANCE)
    Observable<ResponseBody> getVipEntrance(@Query("sellerAlbumId") String sellerAlbumId);

    // 取消头像挂件
    String CANCEL_AVATAR_CIRCLET = "/xcommodity/api/v3/updown/cancelAvatarCirclet";

    /**
     * Uses GET, with shopId in the query.
     */
    @GET(CANCEL_AVATAR_CIRCLET)
    Observable<ResponseBody> cancelAvatarCirclet(@Query("shopId") String shopId);

    // 判断已有专辑是否有活动去参与接口
    String ALBUM_MARKETING_ACTIVITY_LIST = "/marketing/api/v3/marketingActivity/albumMarketingActivityListV2";

    /**
     * albumId is sent as a query parameter.
     */
    @GET(ALBUM_MARKETING_ACTIVITY_LIST)
    Observable<ResponseBody> getAlbumActivityList(@Query("albumId") String albumId);

    // 分享新商品
    String SHARE_NEW_COMMODITY = "/portal/api/v3/album/shareNewCommodity";

    /**
     * Sends a POST with the converted body.
     */
    @POST(SHARE_NEW_COMMODITY)
    Observable<ResponseBody> shareNewCommodity(@Body Object object);

    // 用户关闭合规提示弹框的记录
    String CLOSE_ILLEGAL_TIPS = "/album/api/v1/compliance/alert/close";

    /**
     * POST without a body; Retrofit supplies an empty one.
     */
    @POST(CLOSE_ILLEGAL_TIPS)
    Observable<ResponseBody> closeIllegalTips();

    // 清除违规标题
    String CLEAR_ILLEGAL_TITLE = "/album/api/v1/compliance/illegal/clear";

    /**
     * POST without a body; Retrofit supplies an empty one.
     */
    @POST(CLEAR_ILLEGAL_TITLE)
    Observable<ResponseBody> clearIllegal();

    // 合规提示弹框的状态检查
    String GET_ILLEGAL_STATUS = "/album/api/v1/compliance/checked";

    /**
     * Takes no arguments.
     */
    @GET(GET_ILLEGAL_STATUS)
    Observable<ResponseBody> getIllegal();

    // 获取店铺筛选配置
    String HIDE_POPULARITY = "album/api/v3/decorate/getAlbumShopFilterConfig";

    /**
     * Returns a Call instead of an Observable, so the caller runs it with execute() on a
     * background thread or with enqueue(). A Call runs only once; use clone() to send it again.
     */
    @GET(HIDE_POPULARITY)
    Call<ResponseBody> getHidePopularity(@Query("shopId") String shopId);

    /**
     * Same endpoint as getHidePopularity, but as an Observable and with a fixed Content-Type
     * header.
     */
    @GET(HIDE_POPULARITY)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> hidePopularity(@Query("shopId") String shopId);

    // 获取商品的营销活动详情
    String DETAIL_FOR_COMMODITY = "/marketing/api/v3/marketingActivity/detailForCommodityV2";

    /**
     * Both ids are required query parameters that identify the commodity within the album.
     */
    @GET(DETAIL_FOR_COMMODITY)
    Observable<ResponseBody> getDetailForCommodity(@Query("albumId") String albumId,
                                                   @Query("commodityId") String commodityId);

    // 获取商品定时配置
    String URL_QUERY_SCHEDULE_CONFIG = "/dasbizoperate/api/v3/commodity/queryScheduleConfig";

    /**
     * itemId is sent as a query parameter.
     */
    @GET(URL_QUERY_SCHEDULE_CONFIG)
    Observable<ResponseBody> queryScheduleConfig(@Query("itemId") String itemId);

    // 发送商品卡片
    String URL_SEND_COMMODITY_CARD = "/bifrost/api/v3/cardMsg/sendCommodityCard";


    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(URL_SEND_COMMODITY_CARD)
    Observable<ResponseBody> sendCommodityCard(@Body Object object);


    // 发送文字信息
    String URL_SEND_MSG_TEXT = "/bifrost/api/v3/chat/sendMsgText";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(URL_SEND_MSG_TEXT)
    Observable<ResponseBody> sendMsgText(@Body Object object);

    // 发送视频信息
    String URL_SEND_MSG_VIDEO = "/bifrost/api/v3/chat/sendMsgVideo";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(URL_SEND_MSG_VIDEO)
    Observable<ResponseBody> sendMsgVideo(@Body Object object);

    // 发送图片信息
    String URL_SEND_MSG_IMAGE = "/bifrost/api/v3/chat/sendMsgImage";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(URL_SEND_MSG_IMAGE)
    Observable<ResponseBody> sendMsgImage(@Body Object object);

    // 获取分享弹窗gif配置
    String APP_SHARE_DIALOG_GIF_CON = "/increase/api/v3/user/popup/getAndroidGif";

    /**
     * The device brand, UI version and OS version are sent as three query parameters; a null one
     * is omitted.
     */
    @GET(APP_SHARE_DIALOG_GIF_CON)
    Observable<ResponseBody> getShareDialogGifConfig(@Query("brand") String brand,
                                                     @Query("uiVersion") String uiVersion,
                                                     @Query("osVersion") String osVersion);

    // 获取用户提示列表
    String URL_GET_USER_TIP_LIST = "/increase/api/v3/user/popup/getUserTipList";

    /**
     * Takes no arguments.
     */
    @GET(URL_GET_USER_TIP_LIST)
    Observable<ResponseBody> getUserTipList();

    // 获取图片转发弹窗
    String GET_IMG_TRANSMIT_POPUP = "/increase/api/v3/user/popup/getImgTransmitPopup";

    /**
     * Takes no arguments.
     */
    @GET(GET_IMG_TRANSMIT_POPUP)
    Observable<ResponseBody> getImgTransmitPopup();

    // 获取用户联系条件
    String GET_CONTACT_CONDITIONS = "/xway-push/api/v3/user/data/getUserContactConditions";

    /**
     * albumId is sent as a query parameter.
     */
    @GET(GET_CONTACT_CONDITIONS)
    Observable<ResponseBody> getContactConditions(@Query("albumId") String albumId);

    // 查询是否展示购物车
    String GET_SHOW_SHOPPING_CART = "/newOrder/shoppingCart/showShoppingCart";

    /**
     * A POST whose converted body carries the request; the server replies with the cart icon
     * status.
     */
    @POST(GET_SHOW_SHOPPING_CART)
    Observable<ResponseBody> getCartIconStatus(@Body Object request);

    // 发送联系消息
    String SEND_CONTACT_MSG = "/xway-push/api/v3/user/contactMessage/sendContactMessage";

    /**
     * Uses GET even though it triggers a send; albumId is the only input.
     */
    @GET(SEND_CONTACT_MSG)
    Observable<ResponseBody> sendContactMessage(@Query("albumId") String albumId);

    // 上报埋点
    String URL_POLICES_DIALOG_CLICK = "/increase/api/v3/sensorlog/reportSensor";

    // 上下架获取个人加微给的配置接口
    String GET_TARGET_ALBUM_CONFIG = "/xcommodity/api/v3/updown/getTargetAlbumConfig";
    /**
     * shopId is sent as a query parameter.
     */
    @GET(GET_TARGET_ALBUM_CONFIG)
    Observable<ResponseBody> getTargetAlbumConfig(@Query("shopId") String shopId);



    // 更换排序类型
    String CHANGE_SORT_TYPE = "album/api/v1/album/center/adapter/changeSortType";
    @POST(CHANGE_SORT_TYPE)
    Observable<ResponseBody> changeHomePageSortType(@Query("allTabSortType") int allTabSortType);

    // 查看用户上次排序类型
    String QUERY_SORT_TYPE = "album/api/v1/album/center/querySortType";
    /**
     * Relative path; albumId is sent as a query parameter.
     */
    @GET(QUERY_SORT_TYPE)
    Observable<ResponseBody> getHomePageSortType(@Query("albumId") String albumId);

    // 获取目标用户信息
    String TARGET_USER_INFO = "/album/api/v1/userCommonSetting/getTargetUserInfo";
    /**
     * targetAlbumId is sent as a query parameter.
     */
    @GET(TARGET_USER_INFO)
    Observable<ResponseBody> getTargetUserInfo(@Query("targetAlbumId") String targetAlbumId);

    // 获取鹰眼操作权限
    String GET_USER_AUTH_INFO = "/increase/api/v3/sensor/getUserAuthInfo";
    /**
     * appId is sent as a query parameter.
     */
    @GET(GET_USER_AUTH_INFO)
    Observable<ResponseBody> getUserAuthInfo(@Query("appId") String appId);

    // 获取腾讯云导入文件的token
    String TENCENT_IMPORT_FILE_TOKEN = "/common/api/v3/oss/tencent/importFile/getToken";
    /**
     * Takes no arguments.
     */
    @GET(TENCENT_IMPORT_FILE_TOKEN)
    Observable<ResponseBody> getImportFileToken();

    // 腾讯云以图搜图的token
    String TENCENT_SEARCH_IMAGE_TOKEN = "/common/api/v3/oss/tencent/searchImage/getToken";

    // 上传以图搜图的token
    String TENCENT_SEARCH_IMAGE_TOKEN2 = "/common/api/v3/oss/tencent/search/getToken";
    /**
     * Takes no arguments.
     */
    @GET(TENCENT_SEARCH_IMAGE_TOKEN2)
    Observable<ResponseBody> getSearchImageToken();

    // 查询鹰眼角色权限
    String GET_USER_EMPLOYEE_INFO = "/customercloud/api/v3/customer/sensor/getSensorCommonFields";
    /**
     * Takes no arguments.
     */
    @GET(GET_USER_EMPLOYEE_INFO)
    Observable<ResponseBody> getUserEmployeeInfoData();

    // 获取用户超级会员信息
    String GET_USER_SVIP_INFO = "/increase/api/v3/user/vip/getUserSvipInfoData";
    /**
     * Takes no arguments.
     */
    @GET(GET_USER_SVIP_INFO)
    Observable<ResponseBody> getUserSvipInfoData();

    // 校验超级会员
    String CHECK_SUPER_VIP = "/shop/api/v3/share/checkSVip";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(CHECK_SUPER_VIP)
    Observable<ResponseBody> checkSVip(@Body Object request);

    // 按类型获取运营位
    String GET_OPERATION_BY_TYPE = "/increase/api/v3/popularity/homePageAds/getOperationByType";

    /**
     * adsType picks the kind of operation slot the server returns.
     */
    @GET(GET_OPERATION_BY_TYPE)
    Observable<ResponseBody> getOperationByType(@Query("adsType") String adsType);

    // 按类型获取广告
    String GET_AD_BY_TYPE = "/increase/api/v3/popularity/homePageAds/getByType";

    /**
     * Same adsType key as getOperationByType, on a different endpoint.
     */
    @GET(GET_AD_BY_TYPE)
    Observable<ResponseBody> getAdByType(@Query("adsType") String adsType);

    // 查询IM聊天室状态
    String GET_IM_CHAT_STATUS = "/bifrost/api/v3/setting/imChat";

    /**
     * shopId is sent as a query parameter.
     */
    @GET(GET_IM_CHAT_STATUS)
    Observable<ResponseBody> getIMChatStatus(@Query("shopId") String shopId);

    // 获取员工资源列表
    String GET_RESOURCE_LIST_BY_WEB = "/team/api/v3/right/staff/getResourceListByWeb";

    /**
     * Takes no arguments.
     */
    @GET(GET_RESOURCE_LIST_BY_WEB)
    Observable<ResponseBody> getResourceListByWeb();
    // 头像红点处理
    String RED_HIDE_BY_TABS = "/album/api/v1/system/redot/hideByTabs";

    /**
     * businessType is an int and is sent as its decimal text, for example 3 becomes
     * "businessType=3"; the two String parameters are dropped when null.
     */
    @GET(RED_HIDE_BY_TABS)
    Observable<ResponseBody> hideByTabs(@Query("name") String name,
                                        @Query("businessType") int businessType,
                                        @Query("businessId") String businessId);

    // 查看群发气泡的配置
    String GET_BUBBLE_CONFIG = "/increase/api/v3/statistic/album/showBubble";

    /**
     * Takes no arguments.
     */
    @GET(GET_BUBBLE_CONFIG)
    Observable<ResponseBody> getBubbleConfig();

    // 看气泡什么时候弹出的方法
    String GET_BUBBLE_TIP_LIST = "/increase/api/v3/user/popup/getBubbleTipList";

    /**
     * Takes no arguments.
     */
    @GET(GET_BUBBLE_TIP_LIST)
    Observable<ResponseBody> getBubbleTipList();

    // 查看个人分销的数据
    String PERSON_DISTRIBUTION_TAB = "/album/api/v1/person/distribution/tab";

    /**
     * albumId is sent as a query parameter.
     */
    @GET(PERSON_DISTRIBUTION_TAB)
    Observable<ResponseBody> getDistributionTab(@Query("albumId") String albumId);


    // 查询拼团价格配置
    String QUERY_GROUP_PRICE_CONFIG = "newOrder/api/v1/album/activity/rule";

    /**
     * No leading slash, so this resolves under the base URL's path.
     */
    @GET(QUERY_GROUP_PRICE_CONFIG)
    Observable<ResponseBody> getGroupPriceConfig(@Query("albumId") String albumId);


    // 获取个人沉浸式分享
    String ALBUM_PERSONAL_IMMERSIVE_SHARE = "/album/personal/immersiveShare";

    /**
     * slipType is an int, converted to text; timestamp is a String, so the caller chooses its
     * format and units.
     */
    @GET(ALBUM_PERSONAL_IMMERSIVE_SHARE)
    Observable<ResponseBody> getAlbumPersonalImmersiveShare(@Query("albumId") String albumId,
                                                            @Query("itemId") String itemId,
                                                            @Query("slipType") int slipType,
                                                            @Query("timestamp") String timestamp);

    // 查询分销代理关系
    String QUERY_DISTRIBUTION_FANS = "commodity/api/v1/distribution/getDistributionAgentRelation";
    /**
     * Relative path; agentAlbumId is sent as a query parameter.
     */
    @GET(QUERY_DISTRIBUTION_FANS)
    Observable<ResponseBody> getDistributionFansDel(@Query("agentAlbumId") String agentAlbumId);

    // 查询分销用户配置
    String QUERY_DISTRIBUTION_USER_INFO = "album/api/v1/userCommonSetting/getUserConfig";
    /**
     * Relative path; albumId is sent as a query parameter.
     */
    @GET(QUERY_DISTRIBUTION_USER_INFO)
    Observable<ResponseBody> getDistributionUserInfo(@Query("albumId") String albumId);


    // 查询分销标题价格
    String QUERY_DISTRIBUTION_TITLE_PRICE = "commodity/api/v1/titlePrice/getTitlePrice";
    /**
     * Relative path; the request data travels in the POST body.
     */
    @POST(QUERY_DISTRIBUTION_TITLE_PRICE)
    Observable<ResponseBody> getDistriTitlePrice(@Body Object object);

    // 查询H5离线包
    String QUERY_H5_OFFLINE_PKG = "offline/latest";
    /**
     * A short relative path, so its final location depends wholly on the base URL of the Retrofit
     * instance.
     */
    @GET(QUERY_H5_OFFLINE_PKG)
    Observable<ResponseBody> queryH5Offline();

    // 查询H5离线包差分补丁
    String QUERY_H5_OFFLINE_PATCH = "offline/bsdiff";
    /**
     * The first argument, named version, is sent as latest_pkg_md5, and the second, targetVersion,
     * as local_pkg_md5. Callers must pass MD5 values in that order, whatever the parameter names
     * suggest.
     */
    @GET(QUERY_H5_OFFLINE_PATCH)
    Observable<ResponseBody> queryH5Patch(@Query("latest_pkg_md5") String version, @Query("local_pkg_md5") String targetVersion);

    /**
     * Path for uploading data-analysis logs.
     */
    String UPLOAD_DATA = "/dataAnalysis/api/v1/upload/uploadDataAnalysisLog";
    /**
     * The log payload is sent as the converted body.
     */
    @POST(UPLOAD_DATA)
    Observable<ResponseBody> uploadDataAnalysis(@Body Object object);

    /**
     * The act query is fixed in the constant, so the request carries no caller data.
     */
    String CLEAR_TEAM_TOKEN = "/gateway/api/v3/album?act=clearTeamToken";
    /**
     * Takes no arguments.
     */
    @GET(CLEAR_TEAM_TOKEN)
    Observable<ResponseBody> clearTeamToken();

    // 获取专辑二维码
    String GET_QRCODE_URL = "/increase/api/v3/user/poster/getAlbumQrCode";
    /**
     * Takes no arguments.
     */
    @GET(GET_QRCODE_URL)
    Observable<ResponseBody> getQRCodeFromNet();

    // 查询ewmp状态
    String CHECK_EWMP_STATUS = "album/api/v3/album/ewmp/checkEwmpStatus";
    @POST(CHECK_EWMP_STATUS)
    Observable<ResponseBody>  getMiniAppEwmpLink(@Query("albumId") String albumId,@Query("linkType") String linkType);

    // 创建店铺获取配置项
    String  QUERY_SHOP_GENERAL_CONFIG = "/shop/api/v3/generalConfig/queryShopGeneralConfig";
    /**
     * Sends a POST with the converted body.
     */
    @POST(QUERY_SHOP_GENERAL_CONFIG)
    Observable<ResponseBody> queryShopGeneralConfig(@Body Object object);

    // 更新店铺通用配置
    String  UPDATE_SHOP_GENERAL_CONFIG = "/shop/api/v3/generalConfig/updateShopGeneralConfig";
    /**
     * The updated config travels in the converted body.
     */
    @POST(UPDATE_SHOP_GENERAL_CONFIG)
    Observable<ResponseBody> updateShopGeneralConfig(@Body Object object);

    // 上报埋点日志
    String LOG_TRACK_REPORT = "/dataTrack/api/v3/log/track/report";

    /**
     * Sends a POST with the converted body.
     */
    @POST(LOG_TRACK_REPORT)
    Observable<ResponseBody> logTrackReport(@Body Object object);

    // 查询是否展示邮费
    String QUERY_SHOW_POSTAGE = "newOrder/api/v1/commodity/getPostageTemplateConfigSwitch";
    /**
     * Relative path with no arguments.
     */
    @GET(QUERY_SHOW_POSTAGE)
    Observable<ResponseBody> getShowPostage();

    // 查询离线包列表
    String QUERY_OFFLINE_LIST = "/increase/api/v3/basicsOffline/queryOfflineList";

    /**
     * appVersion is sent as a query parameter.
     */
    @GET(QUERY_OFFLINE_LIST)
    Observable<ResponseBody> queryOfflineList(@Query("appVersion") String appVersion);


    // 查询默认离线包列表
    String QUERY_DEFAULT_OFFLINE_LIST = "/increase/api/v3/basicsOffline/queryDefaultOfflineList";

    /**
     * Takes no arguments.
     */
    @GET(QUERY_DEFAULT_OFFLINE_LIST)
    Observable<ResponseBody> queryDefaultOfflineList();


    // 订阅消息
    String SUBSCRIBE_ENABLED = "/xway-push/api/v3/subscribe/enabled";

    /**
     * The subscription data travels in the converted body.
     */
    @POST(SUBSCRIBE_ENABLED)
    Observable<ResponseBody> subscribe(@Body Object object);

    // 查看订阅消息的状态
    String SUBSCRIBE_STATUS = "/xway-push/api/v3/subscribe/status";

    /**
     * Status is read with a POST, so the query travels in the body.
     */
    @POST(SUBSCRIBE_STATUS)
    Observable<ResponseBody> getSubscribeStatus(@Body Object object);

    // 获取商品操作提示
    String GOODS_OPTERATE_TOAST = "/increase/api/v3/user/tip/getToastTip";
    /**
     * Sends a POST with the converted body.
     */
    @POST(GOODS_OPTERATE_TOAST)
    Observable<ResponseBody> postGoodsOperateToast(@Body Object object);

    // 查询智能删除状态
    String GET_SMART_DELETE_STATUS = "/album/api/v3/smartDelete/query";
    /**
     * Takes no arguments.
     */
    @GET(GET_SMART_DELETE_STATUS)
    Observable<ResponseBody> getSmartDeleteStatus();

    // 获取智能删除弹窗
    String GET_SMART_DELETE_POPUP = "/increase/api/v3/user/popup/getSmartDeletePopup";
    /**
     * Takes no arguments.
     */
    @GET(GET_SMART_DELETE_POPUP)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> getSmartDeletePopup();


    // 拉取日志事件
    String PULL_EVENT = "/logservice/api/v3/logControl/pullEvent";
    /**
     * Sends a POST with the converted body.
     */
    @POST(PULL_EVENT)
    Observable<ResponseBody> pullEvent(@Body Object object);

    // 日志上报确认
    String PUSH_LOG_ACK = "/logservice/api/v3/logControl/pushLogAck";
    /**
     * Sends the acknowledgement as the converted body.
     */
    @POST(PUSH_LOG_ACK)
    Observable<ResponseBody> pushLogAck(@Body Object object);

    // 获取IM登录凭证
    String GET_IM_USER_SIG = "/bifrost/api/v3/auth/register";
    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_IM_USER_SIG)
    Observable<ResponseBody> getImUserSig(@Body Object object);


    // 绑定设备
    String BIND_DEVICE = "/shop/api/v3/share/bindDevice";

    /**
     * Forces a JSON content type on the converted body.
     */
    @POST(BIND_DEVICE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> bindDevice(@Body Object object);

    // 查询设备绑定
    String QUERY_DEVICE = "/shop/api/v3/share/queryBind";

    /**
     * A POST that queries, with the device data in the body.
     */
    @POST(QUERY_DEVICE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> queryBind(@Body Object object);

    // 解绑设备
    String UNBOUND = "/bifrost/api/v3/device/unbound";

    /**
     * Forces a JSON content type on the converted body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(UNBOUND)
    Observable<ResponseBody> unbound(@Body Object object);


    // 免密登录
    String SDK_CLIENT_FREE_LOGIN = "/identity/api/v3/security/mob/sdkClientFreeLogin";

    /**
     * Sends a POST with the converted body.
     */
    @POST(SDK_CLIENT_FREE_LOGIN)
    Observable<ResponseBody> sdkClientFreeLogin(@Body Object object);


    // 获取团队登录提示
    String LOGIN_TIPS = "/team/api/v3/account/team/loginTips";

    /**
     * Takes no arguments.
     */
    @GET(LOGIN_TIPS)
    Observable<ResponseBody> loginTips();

    // 获取在线收款配置
    String getOnlineCollectionInfo = "/lives/api/v3/payment/config";

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(getOnlineCollectionInfo)
    Observable<ResponseBody> getOnlineCollectionInfo();

    // 获取进店微信的配置
    String addConfig_findOne = "/increase/api/v3/qiwei/addConfig/findOne";

    /**
     * type is an int and is sent as its decimal text.
     */
    @GET(addConfig_findOne)
    Observable<ResponseBody> addConfigFindOne(@Query("positionKey") String positionKey,@Query("type") int type);

    // 查询企微客户配置
    String addConfig_findCustomer = "/increase/api/v3/qiwei/addConfig/findCustomer";

    /**
     * Takes no arguments.
     */
    @GET(addConfig_findCustomer)
    Observable<ResponseBody> addConfigFindCustomer();

    // 查询直播预约状态
    String PREBOOK_STATUS = "/lives/api/v3/livePrebook/query";

    /**
     * shopId is sent as a query parameter.
     */
    @GET(PREBOOK_STATUS)
    Observable<ResponseBody> getPrebookStatus(@Query("shopId") String shopId);

    // 获取币种和语言配置
    String SHARE_GET_INDSITE_STATUS = "/indsite/api/v3/currency/getCurrencyAndLanguageConfig";

    /**
     * shopId is sent as a query parameter.
     */
    @GET(SHARE_GET_INDSITE_STATUS)
    Observable<ResponseBody> getIndsiteStatus(@Query("shopId") String shopId);

    // 获取价格转换
    String SHARE_GET_INDSITE_PRICE_TRANSLATE = "/indsite/api/v3/exchangeRate/priceTrans";

    /**
     * The prices to convert travel in the converted body.
     */
    @POST(SHARE_GET_INDSITE_PRICE_TRANSLATE)
    Observable<ResponseBody> getIndsitePriceTranslate(@Body Object object);



    // 获取商品详情
    String SHARE_GET_INDSITE_GOODS_DETAIL = "/indsite/share/commodityDetail";

    /**
     * targetAlbumId and itemId are sent as query parameters.
     */
    @GET(SHARE_GET_INDSITE_GOODS_DETAIL)
    Observable<ResponseBody> getIndsiteGoodsDetail(@Query("targetAlbumId") String targetAlbumId,
                                                   @Query("itemId") String itemId);


    // 获取通用配置
    String APP_CONFIGURE_DATA = "napi/config/general/v1/get";

    /**
     * No leading slash, unlike GET_WEB_PAGE_URL_RULES below. Both reach the same endpoint only
     * when the base URL has no path of its own.
     */
    @GET(APP_CONFIGURE_DATA)
    Observable<ResponseBody> getNodeConfig(@Query("key") String key);

    //获取网页前缀url
    String GET_WEB_PAGE_URL_RULES = "/napi/config/general/v1/get";

    /**
     * Same key-based query as getNodeConfig, but rooted at the host.
     */
    @GET(GET_WEB_PAGE_URL_RULES)
    Observable<ResponseBody> getWebPageUrlRules(@Query("key") String key);

    // 运维事件通知
    String URL_OPS_EVENT_NOTIFY = "/ops/eventnotify";

    /**
     * Sends a POST with the converted body.
     */
    @POST(URL_OPS_EVENT_NOTIFY)
    Observable<ResponseBody> opsEventNotify(@Body Object object);

    // 获取一键同朋友圈
    String GET_ONE_CLICK_MOMENTS_CONTION = "/album/api/v1/user/relation/getOneClickMomentsContion";

    /**
     * Takes no arguments.
     */
    @GET(GET_ONE_CLICK_MOMENTS_CONTION)
    Observable<ResponseBody> getOneClickMomentsContion();

    // 校验专辑查看权限
    String CHECK_ALBUM_VIEW_PERMISSION = "/albums/api/v3/albumAuth/checkAlbumViewPermission";

    /**
     * shopId is sent as a query parameter.
     */
    @GET(CHECK_ALBUM_VIEW_PERMISSION)
    Observable<ResponseBody> checkAlbumViewPermission(@Query("shopId") String shopId);

    // 查询专辑参与的活动
    String QUERY_ALBUM_JOIN_EVENT = "/cslottery/merchantsEventPlug/queryWsxcAlbumJoinEvent";

    /**
     * Sends a POST with the converted body.
     */
    @POST(QUERY_ALBUM_JOIN_EVENT)
    Observable<ResponseBody> queryAlbumJoinEvent(@Body Object object);

    // 海报分享设置
    String SHARE_POSTER_SETTING = "/shop/api/v3/share/poster/settings";

    /**
     * Sends a POST with the converted body.
     */
    @POST(SHARE_POSTER_SETTING)
    Observable<ResponseBody> sharePosterSetting(@Body Object object);

    // 展示店铺等级卡信息
    String SHOW_STORE_LEVEL_CARD_INFO = "/marketing/api/v3/levelCard/showStoreLevelCardInfo";

    /**
     * albumId is sent as a query parameter.
     */
    @GET(SHOW_STORE_LEVEL_CARD_INFO)
    Observable<ResponseBody> showStoreLevelCardInfo(@Query("albumId") String albumId);

    // 根据字典跳转页面
    String URL_DICT_TRANSFER_PAGE_BY_DICT = "/increase/api/v3/dict/transferPageByDict";

    /**
     * Sends a POST whose body describes which page to open; the server answers from its dictionary
     * config.
     */
    @POST(URL_DICT_TRANSFER_PAGE_BY_DICT)
    Observable<ResponseBody> transferPageByDict(@Body Object object);

    // 下载腾讯云文件
    @GET
    @Streaming
    Observable<ResponseBody> downloadCosFile(@Url String url);

    // 下载文件
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    // 按Range分段下载
    @GET
    @Streaming
    Observable<ResponseBody> downloadPartial(@Url String url, @Header("Range") String range);


}
