package com.wg.live.view.model;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.ResponseBean;
import com.wg.live.service.model.LiveConfigImageQuality;
import com.wg.live.view.model.bean.CommodityListBean;
import com.wg.live.view.model.bean.CreateLiveRoom;
import com.wg.live.view.model.bean.JoinLiveRoom;
import com.wg.live.view.model.bean.LiveConfigListRsp;
import com.wg.live.view.model.bean.LiveInfoRoomRsp;
import com.wg.live.view.model.bean.LiveMiniAppInfo;
import com.wg.live.view.model.bean.LiveShopInfoRsp;
import com.wg.live.view.model.bean.LiveTotalRsp;
import com.wg.live.view.model.bean.MaskTermsRsp;
import com.wg.live.view.model.bean.MutedListRsp;
import com.wg.live.view.model.bean.SalesRankListRsp;
import com.wg.live.view.model.bean.ScreenRecordListRsp;
import com.wg.live.view.model.bean.StaffListRsp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 描述：直播间
 */
public interface LiveRoomApi {
    //商家可操作直播间的状态
    String shop_status_live = "/lives/api/v3/live/shopStatus";
    //创建直播间
    String CREATE_LIVE = "/lives/api/v3/live/create";
    //直播间信息
    String info_live = "/lives/api/v3/live/info";
    //主播进入直播间
    String ANCHOR_ACCESS = "/lives/api/v3/live/anchorAccess";
    //观众进入直播间
    String JOIN_LIVE = "/lives/api/v3/live/viewerAccess";
    //结束直播
    String CLOSE_LIVE = "/lives/api/v3/live/close";
    //暂停直播
    String live_pause = "/lives/api/v3/live/pause";
    //恢复直播
    String RECOVERY_LIVE = "/lives/api/v3/live/recovery";
    //保存暂停信息
    String live_saveLivePause = "/lives/api/v3/config/saveLivePause";
    //修改商品卖价
    String EDIT_PRICE = "/lives/api/v3/commodity/editPrice";
    //直播数据
    String total_live = "/lives/api/v3/stat/total";
    //屏幕录制记录列表
    String screen_records_list = "/lives/api/v3/config/screenRecords/list";
    //删除屏幕录制记录列表
    String screen_records_remove = "/lives/api/v3/config/screenRecords/remove";
    //保存屏幕录制记录列表
    String screen_records_save = "/lives/api/v3/config/screenRecords/save";
    //分享推送
    String share_app_push = "/lives/api/v3/share/appPush";
    //添加成员
    String live_addMember = "/lives/api/v3/account/addMember";
    //保存配置
    String SAVE_CONFIG = "/lives/api/v3/config/save";
    //商品列表
    String GET_COMMODITY_LIST = "/lives/api/v3/commodity/getCommodityList";
    //保存推送卡片记录
    String live_savePushRecord = "/lives/api/v3/config/screenRecord/savePushRecord";
    //删除某件已推送的商品
    String REMOVE_CUSTOM_COMMODITY = "/lives/api/v3/commodity/removeCustomCommodity";
    //推送商品列表
    String PUSH_COMMODITY_LIST = "/lives/api/v3/commodity/pushCommodityList";
    //获取全部助播成员
    String ASSISTANT_LIST = "/lives/api/v3/account/assistantList";
    //获取画质模板
    String live_config_image_Quality = "/lives/api/v3/config/imageQuality/getTemplates";
    //保存录播视频
    String SAVE_REPLAY_VIDEO = "/lives/api/v3/replay/saveReplayVideo";
    //删除录播视频
    String DELETE_REPLAY_RECORD = "/lives/api/v3/replay/deleteCommodityReplayRecord";
    //获取配置列表
    String config_list_live = "/lives/api/v3/config/list";
    //禁言/取消禁言成员
    String save_muted = "/lives/api/v3/account/saveMuted";
    //获取禁言成员列表
    String MUTED_LIST = "/lives/api/v3/account/mutedList";
    //员工列表
    String STAFF_LIST = "/lives/api/v3/account/staffList";
    //屏蔽词保存
    String SAVE_MASK_TERMS = "/lives/api/v3/config/maskTerms/save";
    //屏蔽词列表
    String mask_terms_list = "/lives/api/v3/config/maskTerms/list";
    //获取小程序信息
    String GET_MINI_APP_INFO = "/lives/api/v3/share/getMiniAppInfo";
    //添加助播
    String ADD_ASSISTANT = "/lives/api/v3/account/addAssistant";
    //删除助播
    String REMOVE_ASSISTANT = "/lives/api/v3/account/removeAssistant";
    //删除屏蔽词
    String REMOVE_MASK_TERMS = "/lives/api/v3/config/maskTerms/remove";
    //更新商品拖动的顺序
    String UPDATE_CUSTOM_COMMODITY_ORDER = "/lives/api/v3/commodity/updateCustomCommodityOrder";
    //获取销量排行榜
    String get_sales_rank_list = "/lives/api/v3/commodity/getSalesRankList";
    //获取自定义商品列表
    String GET_CUSTOM_COMMODITY_LIST = "/lives/api/v3/commodity/getCustomCommodityList";
    //商品详情
    String COMMODITY_DETAIL = "/lives/api/v3/commodity/liveView";
    //判断是否有自定义相册
    String ALBUM_HAVE_CUSTOM_FLAG = "/lives/api/v3/commodity/albumHaveCustomFlag";



    /**
     * 直播创建
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(CREATE_LIVE)
    Observable<ResponseBean<CreateLiveRoom>> createLiveRoom(@Body Object object);

    /**
     * 判断是否有自定义相册
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET(ALBUM_HAVE_CUSTOM_FLAG)
    Observable<ResponseBean<String>> getAlbumHasCustomFlag(@Query("albumId") String albumId, @Query("liveId") String liveId);

    /**
     * 查询商家可操作直播间的状态
     */
    @GET(shop_status_live)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<LiveShopInfoRsp>> shopStatusLive();


    /**
     * 直播间信息
     */
    @GET(info_live)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<LiveInfoRoomRsp>> liveInfoRoom(@Query("shopId") String shopId, @Query("liveId") String liveId);

    /**
     * 主播进入直播间
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET(ANCHOR_ACCESS)
    Observable<ResponseBean<CreateLiveRoom>> anchorAccess(@Query("liveId") String liveId);


    /**
     * 观众进入直播间
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET(JOIN_LIVE)
    Observable<ResponseBean<JoinLiveRoom>> joinLiveRoom(@Query("shopId") String shopId, @Query("liveId") String liveId);

    /**
     * 结束直播
     */
    @GET(CLOSE_LIVE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> closeLive(@Query("liveId") String liveId);

    /**
     * 恢复直播
     */
    @GET(RECOVERY_LIVE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBody> recoveryLive(@Query("liveId") String liveId);


    //暂停功能

    /**
     * 暂停直播
     */
    @GET(live_pause)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> livePause(@Query("liveId") String liveId, @Query("pauseTime") long pauseTime);

    /**
     * 保存暂停信息
     */
    @POST(live_saveLivePause)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> saveLivePause(@Body Object object);

    /**
     * 禁言/取消禁言成员
     */
    @POST(save_muted)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> saveMuted(@Body Object object);

    /**
     * 获取禁言成员列表
     */
    @GET(MUTED_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<MutedListRsp>>> mutedList(@QueryMap Map<String, Object> map);

    /**
     * 屏蔽词保存
     */
    @POST(SAVE_MASK_TERMS)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> saveMaskTerms(@Body Object object);

    /**
     * 删除屏蔽词
     */
    @POST(REMOVE_MASK_TERMS)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> removeMaskTerms(@Body Object object);

    /**
     * 屏蔽词列表
     */
    @GET(mask_terms_list)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<MaskTermsRsp>>> maskTermsList(@QueryMap Map<String, Object> map);

    /**
     * 获取全部助播成员
     */
    @GET(ASSISTANT_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<StaffListRsp>>> assistantList();

    /**
     * 添加助播成员
     */
    @POST(ADD_ASSISTANT)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> addAssistant(@Body Object object);

    /**
     * 删除助播
     */
    @POST(REMOVE_ASSISTANT)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> removeAssistant(@Body Object object);

    /**
     * 员工列表
     */
    @GET(STAFF_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<StaffListRsp>>> staffList(@QueryMap Map<String, Object> map);

    /**
     * 获取配置列表
     */
    @POST(config_list_live)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<LiveConfigListRsp>>> configList(@Body Object object);

    //录播
    /**
     * 保存录播视频
     */
    @POST(SAVE_REPLAY_VIDEO)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<Object>> saveReplayVideo(@Body Object object);

    /**
     * 删除录播视频
     */
    @POST(DELETE_REPLAY_RECORD)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<Object>> deleteReplayRecord(@Body Object object);

    //屏幕录制

    /**
     * 获取画质模板
     */
    @GET(live_config_image_Quality)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<LiveConfigImageQuality>>> liveConfigImageQuality();

    /**
     * 屏幕录制记录列表
     */
    @GET(screen_records_list)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<ScreenRecordListRsp>>> screenRecordsList(@Query("liveId") String liveId);

    /**
     * 根据key删除屏幕录制
     */
    @GET(screen_records_remove)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> screenRecordsRemove(@Query("key") String key, @Query("liveId") String liveId);

    /**
     * 保存屏幕录制记录列表
     */
    @POST(screen_records_save)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> screenRecordsSave(@Body Object object);

    /**
     * 保存配置
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(SAVE_CONFIG)
    Observable<BaseBean> saveConfig(@Body Object object);

    /**
     * 添加成员
     */
    @POST(live_addMember)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> liveAddMember(@Body Object object);


/*****************推送/商品或者卡片管理*************************/

    /**
     * 获取销量排行榜
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(get_sales_rank_list)
    Observable<ResponseBean<SalesRankListRsp>> getSalesRankList(@Body Object object);

    /**
     * 编辑自定义商品卖价
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(EDIT_PRICE)
    Observable<ResponseBean<GoodsListBean>> editPrice(@Body Object object);

    /**
     * 获取自定义商品列表
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_CUSTOM_COMMODITY_LIST)
    Observable<ResponseBean<CommodityListBean>> getCustomCommodityList(@Body Object object);

    /*获取商品详情*/
    @POST(COMMODITY_DETAIL)
    Observable<ResponseBean<GoodsListBean>> getDynamicDetail(@Body Object object);


    /**
     * 删除某件已推送的商品
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(REMOVE_CUSTOM_COMMODITY)
    Observable<BaseBean> removeCustomCommodity(@Body Object object);

    /**
     * 商品列表
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_COMMODITY_LIST)
    Observable<ResponseBean<CommodityListBean>> getCommodityList(@Body Object object);

    /**
     * 获取推送商品列表
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(PUSH_COMMODITY_LIST)
    Observable<ResponseBean<CommodityListBean>> getPushCommodityList(@Body Object object);

    /**
     * 保存推送卡片
     */
    @POST(live_savePushRecord)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> savePushRecord(@Body Object object);

    /**
     * 分享/推送卡片
     */
    @POST(share_app_push)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<String>> shareAppPush(@Body Object object);

    /**
     * 直播总数据
     */
    @GET(total_live)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<LiveTotalRsp>> totalLive(@Query("liveId") String liveId);

    /**
     * 获取小程序信息
     */
    @POST(GET_MINI_APP_INFO)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<LiveMiniAppInfo>> getMiniAppInfo(@Body Object object);

    /**
     * 更新商品拖动的顺序
     */
    @POST(UPDATE_CUSTOM_COMMODITY_ORDER)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> updateCustomCommodityOrder(@Body Object object);

}
