/*
 * Declares the Retrofit endpoint paths and request methods for the home feed, album, goods, popup
 * and configuration services, each returning an RxJava Observable. The path constants sit at the
 * top so the method annotations and callers can share them. Every path starts with a slash, so
 * Retrofit resolves it against the host root of the base URL rather than appending it to any path
 * the base URL carries. Most responses come wrapped in ResponseBean or BaseBean, while a few
 * return their own bean type or the raw body.
 */
package com.elronor.home.model;

import com.draterex.dragon.bean.ClueConfigBean;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.home.model.bean.BannerBean;
import com.elronor.home.model.bean.BubbleMessage;
import com.elronor.home.model.bean.CommodityCountBean;
import com.elronor.home.model.bean.DictConfigBean;
import com.elronor.home.model.bean.DynamicBean;
import com.elronor.home.model.bean.DynamicDetailBean;
import com.elronor.home.model.bean.DynamicDetailNoticeBean;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.model.bean.ForwardInfoBean;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.IMChatBean;
import com.elronor.home.model.bean.MiniCodeRsp;
import com.elronor.home.model.bean.NewPushStatusBean;
import com.elronor.home.model.bean.NewsAlbumsBean;
import com.elronor.home.model.bean.PopupTypeBean;
import com.elronor.home.model.bean.RenewalInfoBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.model.bean.SnackBarNetBean;
import com.elronor.home.model.bean.UsageCapacityBean;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.SearchRecommend;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit implements this interface with a runtime proxy, so each method's annotations alone
 * define the HTTP verb, path, headers and parameters; no request goes out until the returned
 * Observable is subscribed.
 */
public interface DynamicApi {
    String GET_IS_SWITCH = "/increase/api/v3/dict/isSwitch";
    String FRIEND_LIST = "/portal/api/v3/album/friendsList";
    String FRIEND_VIEW = "/portal/api/v3/album/friendView";
    /**
     * 获取动态列表
     */
    String MOMENTS = "/portal/api/v3/album/albumMoments";

    /**
     * 获得动态详情
     */
    String DYNAMIC_DETAIL = "/commodity/view";

    /**
     * 动态详情接口：获取消息通知和公众号关注信息
     */
    String DYNAMIC_DETAIL_FOLLOW_WECHAT_OFFICIAL_ACCOUNT = "/portal/api/v3/album/getMomentsDetailMsgInfo";


    /**
     * 展示当天
     */
    String SHOW_MOMENTS_TODAY = "/portal/api/v3/album/showAlbumMomentsToday";

    /**
     * 获取快照
     */
    String QUERY_TASK_GET_TASK_IS_LAND_INFO = "/customercloud/api/v3/task/queryTask/getTaskIslandInfo";


    /**
     * 动态调用 置顶 栏目数据
     */
    String GET_SNACK_BAR_DATA = "/portal/api/v3/album/albumTopInfo";

    /**
     * 搜索关键词推荐
     */
    String SEARCH_KEYWORD_RECOMMEND = "/commoditysearch/api/v3/search/albumsearch/recommend";

    /**
     * 收藏商品
     */
    String GOODS_COLLECT = "/shop/userfavourite/addUserFavourite";

    /**
     * 取消收藏
     */
    String CANCEL_COLLECT = "/shop/userfavourite/cancelUserFavourite";

    /**
     * 通过订阅
     */
    String SAVE_SUBSCRIBE_TO_APP = "/marketing/api/v3/templateMsg/saveSubscribeToApp";

    /**
     * 获取相册列表
     */
    String GET_ALBUM_LIST = "/service/album/get_album_list.jsp";

    /**
     * Path for the POST overload of getMiniCode that sends a form body; the GET overload uses
     * GET_NEW_PUSH_MINI_CODE instead.
     */
    String GET_MINI_CODE = "/album/api/v3/minicode/getTimeMiniappCode";
    String LIST_NEW_PUSH_COMMODITY = "/portal/api/v3/album/listUpDownNewPushCommodity";
    String GET_NEW_PUSH_MINI_CODE = "/xcommodity/api/v3/share/getMiniCode";
    String GET_UP_DOWN_SYNC_STATUS = "/xcommodity/api/v3/updown/getUpdownSyncStatus";
    String LIST_ALBUM_NEW = "/portal/api/v3/album/listAlbumNewCommodity";
    String GET_FORWARD_INFO = "/portal/api/v3/album/getForwardInfo";

    /**
     * Used by getCartIconStatus, so the constant name and the method name differ; search by this
     * constant when tracing callers.
     */
    String GET_SHOW_SHOPPING_CART = "/newOrder/shoppingCart/showShoppingCart";

    //获取商品总数接口
    String GET_COMMODITY_COUNT = "/commodity/api/v3/getCommodityCount";
    String FIND_BUBBLE_MSG_LIST = "/xway-push/api/v3/user/messageCenter/findBubbleMessageList";

    /**
     * getShareLink reads this path as a raw ResponseBody, so callers parse the payload themselves.
     */
    String GET_SHARE_LINK = "/album/api/v3/user/attention/shareLink";
    String GET_TOAST_CONTENT = "/increase/api/v3/user/tip/getToastContent";
    String GET_CLUE_CONTENT = "/increase/api/v3/qiwei/user/consultClue/getConsultClueList";
    /**
     * Shares the updown prefix with VIEW_NEWS_ALBUMS; both are called as GETs with no parameters.
     */
    String GET_NEWS_ALBUMS = "/portal/api/v3/album/updown/getNewsAlbums";

    String VIEW_NEWS_ALBUMS = "/portal/api/v3/album/updown/viewNewsAlbums";

    String GET_BANNER_LIST = "/increase/api/v3/popularity/homePageAds/getBannerList";

    //父子号 获取代理商状态
    String GET_RELATION_STATUS = "/marketing/api/v3/distribution/relationStatus";
    //父子号 申请成为代理商
    String AGENT_APPLY_DISTRIBUTION = "/marketing/api/v3/distribution/agent/apply";
    //弹窗
    String GET_POPUP_TYPE = "/increase/api/v3/user/popup/getPopupType";
    /**
     * Although it changes state, setPopupStatus calls this path with GET and a single type query
     * parameter.
     */
    String SET_POPUP_STATUS = "/increase/api/v3/user/popup/setPopupStatus";

    String GET_RENEWAL_INFO = "/portal/api/v3/album/albumRenewInfo";

    //获取空间容量
    String QUERY_USAGE_CAPACITY = "/dcloud/api/v3/capacity/queryUsageCapacity";
    // App 后台数据字典配置
    String FIND_DICT_CONFIG = "/increase/api/v3/dict/findDictConfig";

    //查询是否开启IM会话
    String GET_IM_CHAT_STATUS = "/bifrost/api/v3/setting/imChat";

    @GET(FRIEND_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<FriendBean>> friendList();

    /**
     * The Java parameter is named targetAlbumId, but it is sent under the query key albumId.
     */
    @GET(FRIEND_VIEW)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> friendView(@Query("albumId") String targetAlbumId);

    /**
     * tabType is sent as a decimal query value, so a type of 2 becomes tabType=2 alongside
     * albumId.
     */
    @GET(SEARCH_KEYWORD_RECOMMEND)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<SearchRecommend>> getKwRecommend(@Query("tabType") int type, @Query("albumId") String albumId);

    /**
     * The map is serialized into the JSON request body by the configured converter, and its keys
     * become the JSON field names.
     */
    @POST(MOMENTS)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<DynamicBean>> moments(@Body Map<String, Object> param);

    @GET(GET_BANNER_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<BannerBean>> getBannerList(@Query("adsType") String adsType);

    /**
     * QueryMap turns each entry into its own query parameter, and Retrofit rejects null keys or
     * values with IllegalArgumentException, so nulls must be removed first; the response is
     * AlbumListBean itself, not a ResponseBean.
     */
    @GET(GET_ALBUM_LIST)
    Observable<AlbumListBean> getAlbumList(@QueryMap Map<String, Object> param);

    @GET(GET_NEWS_ALBUMS)
    Observable<ResponseBean<NewsAlbumsBean>> getNewsAlbums();

    @GET(VIEW_NEWS_ALBUMS)
    Observable<BaseBean> viewNewsAlbums();

    /**
     * Returns the same DynamicNew payload type as listAlbumNew; only the path differs between the
     * two.
     */
    @POST(LIST_NEW_PUSH_COMMODITY)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<DynamicNew>> listNewPush(@Body Map<String, Object> param);

    @POST(LIST_ALBUM_NEW)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<DynamicNew>> listAlbumNew(@Body Map<String, Object> param);

    /**
     * Returns DynamicDetailBean directly rather than inside a ResponseBean, so the caller reads
     * that bean's own fields.
     */
    @GET(DYNAMIC_DETAIL)
    Observable<DynamicDetailBean> getDynamicDetail(@Query("targetAlbumId") String targetAlbumId, @Query("itemId") String itemId);

    /**
     * Unlike moments, no JSON Content-Type header is declared here, so the content type comes from
     * the converter.
     */
    @POST(DYNAMIC_DETAIL_FOLLOW_WECHAT_OFFICIAL_ACCOUNT)
    Observable<DynamicDetailNoticeBean> getDynamicDetailFollowWechatOfficialAccount(@Body Map<String, Object> body);

    @POST(SHOW_MOMENTS_TODAY)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> showMomentsToday(@Body Map<String, Object> param);

    @GET(GET_SNACK_BAR_DATA)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<SnackBarNetBean>> getSnackBarData();

    @GET(GET_IS_SWITCH)
    Observable<ResponseBean<Boolean>> getIsSwitch(@Query("configKey") String configKey);

    @POST(GOODS_COLLECT)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> goodsCollect(@Body Map<String, Object> param);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_RENEWAL_INFO)
    Observable<ResponseBean<RenewalInfoBean>> getRenewalInfo(@Body Map<String, Object> param);

    /**
     * Cancelling is a GET with two query keys, whereas goodsCollect is a POST with a JSON body.
     */
    @GET(CANCEL_COLLECT)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> cancelCollect(@Query("targetShopId") String targetShopId,@Query("targetItemId") String targetItemId);

    /**
     * Returns IMChatBean unwrapped, looked up by the shopId query parameter.
     */
    @GET(GET_IM_CHAT_STATUS)
    Observable<IMChatBean> getIMChatStatus(@Query("shopId") String shopId);
    //查询商品总数接口
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_COMMODITY_COUNT)
    Observable<ResponseBean<CommodityCountBean>> getCommodityCount();

    @POST(SAVE_SUBSCRIBE_TO_APP)
    Observable<BaseBean> saveSubscribeToApp(@Body Map<String, Object> body);

    @GET(GET_POPUP_TYPE)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<PopupTypeBean>> getPopupType();

    /**
     * The body is typed as Object, so any value the converter can serialize may be sent; the
     * converter decides its JSON form.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_FORWARD_INFO)
    Observable<ResponseBean<ForwardInfoBean>> getForwardInfo(@Body Object body);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_SHOW_SHOPPING_CART)
    Observable<ResponseBean<ShoppingCartBean>> getCartIconStatus(@Body Object body);

    @GET(FIND_BUBBLE_MSG_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<BubbleMessage>> findBubbleMessageList();

    /**
     * Two overloads share the name getMiniCode: Java picks one by argument type, FormBody for this
     * POST path and String for the GET path below, and they return different payload types.
     */
    @POST(GET_MINI_CODE)
    Observable<ResponseBean<MiniCodeRsp>> getMiniCode(@Body FormBody body);

    @GET(GET_NEW_PUSH_MINI_CODE)
    Observable<ResponseBean<NewPushMiniCode>> getMiniCode(@Query("shopId") String shopId);

    @GET(GET_UP_DOWN_SYNC_STATUS)
    Observable<ResponseBean<NewPushStatusBean>> getUpDownSyncStatus();

    /**
     * An OkHttp ResponseBody holds the connection until it is read or closed, so the consumer must
     * close it.
     */
    @GET(GET_SHARE_LINK)
    Observable<ResponseBody> getShareLink();

    @POST(GET_TOAST_CONTENT)
    Observable<ResponseBean<ToastConfigBean>> getToastContent(@Body Map<String, Object> body);

    @POST(GET_CLUE_CONTENT)
    Observable<ResponseBean<ClueConfigBean>> getClueConfig(@Body Map<String, Object> body);

    /**
     * The payload is a plain String inside ResponseBean rather than a bean.
     */
    @GET(GET_RELATION_STATUS)
    Observable<ResponseBean<String>> getRelationStatus(@Query("sellerAlbumId") String sellerAlbumId);


    @POST(AGENT_APPLY_DISTRIBUTION)
    Observable<BaseBean> applyDistribution(@Body Map<String, Object> body);

    @GET(SET_POPUP_STATUS)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<BaseBean> setPopupStatus(@Query("type") String type);

    /**
     * 查询所有的空间容量
     */
    @GET(QUERY_USAGE_CAPACITY)
    Observable<ResponseBean<UsageCapacityBean>> queryUsageCapacity();

    /**
     * value = "configKey" is the same as Query("configKey"); the key is sent as written.
     */
    @GET(FIND_DICT_CONFIG)
    Observable<ResponseBean<DictConfigBean>> findDictConfig(@Query(value = "configKey")String configKey);
}
