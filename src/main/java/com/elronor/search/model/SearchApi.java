/*
 * Declares the search module's HTTP endpoints for Retrofit, with each method returning an RxJava
 * Observable that carries one parsed response. Retrofit issues the request only when the
 * Observable is subscribed. Each path constant starts with "/", so Retrofit resolves it against
 * the host of the base URL and drops any path the base URL has. Most responses are wrapped in
 * ResponseBean, but getAlbumList and searchPersonal parse straight into AlbumListBean.
 */
package com.elronor.search.model;

import com.draterex.dragon.bean.ShoppingCartBean;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.search.model.bean.AlbumGoodsBean;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.BannerBean;
import com.elronor.search.model.bean.QueryFiltersBean;
import com.elronor.search.model.bean.SearchGoodsBean;
import com.elronor.search.model.bean.SearchRecommend;
import com.elronor.search.model.bean.SearchRelation;
import com.elronor.search.model.bean.SortsTabBean;
import com.elronor.search.model.bean.UserGroupName;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SearchApi {
    String GET_QUERY_FILTERS = "/commoditysearch/api/v3/search/config/queryFilters";
    String GET_QUERY_SORTS = "/commoditysearch/api/v3/search/config/querySorts";
    String GET_ALBUM_LIST = "/service/album/get_album_list.jsp";
    String QUERY_GROUP_NAME = "/album/api/v3/queryGroupNames";
    String GET_BANNER_LIST = "/increase/api/v3/popularity/homePageAds/getBannerList";
    String GET_ALBUM_GOODS_LIST = "/album/personal/all";

    String SEARCH_PERSONAL = "/commoditysearch/api/v3/search/personal";
    /**
     * 获取购物车状态
     */
    String GET_SHOW_SHOPPING_CART = "/newOrder/shoppingCart/showShoppingCart";
    String SEARCH_KEYWORD_RECOMMEND = "/commoditysearch/api/v3/search/albumsearch/recommend";
    String SEARCH_KEYWORD_RELATION = "/commoditysearch/api/v3/search/albumsearch/relation";
    String SEARCH_MOMENTS = "/commoditysearch/api/v3/search/moments";

    /**
     * 搜索框获取 banner
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET(GET_BANNER_LIST)
    Observable<ResponseBean<BannerBean>> getBannerList(@Query("adsType") String adsType);

    /**
     * 获取购物车状态
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(GET_SHOW_SHOPPING_CART)
    Observable<ResponseBean<ShoppingCartBean>> getCartIconStatus(@Body Object object);

    /**
     * 获取图册列表
     */
    @GET(GET_ALBUM_LIST)
    Observable<AlbumListBean> getAlbumList(@QueryMap Map<String, Object> data);


    /**
     * 获取图册筛选条件
     */
    @GET(GET_QUERY_FILTERS)
    Observable<ResponseBean<QueryFiltersBean>> getQueryFilters(@QueryMap Map<String, Object> data);

    /**
     * 获取图册商品列表
     */
    @GET(GET_ALBUM_GOODS_LIST)
    Observable<ResponseBean<AlbumGoodsBean>> getAlbumGoodsList(@QueryMap Map<String, Object> data);

    /**
     * 获取搜索项
     */
    @GET(GET_QUERY_SORTS)
    Observable<ResponseBean<SortsTabBean>> getQuerySorts(@QueryMap Map<String, Object> data);

    /**
     * 个人相册搜索商品
     */
    @POST(SEARCH_PERSONAL)
    Observable<AlbumListBean> searchPersonal(@Body Object data);

    /**
     * 获取分组数据
     */
    @GET(QUERY_GROUP_NAME)
    Observable<ResponseBean<List<UserGroupName>>> queryGroupNames();

    @GET(SEARCH_KEYWORD_RECOMMEND)
    Observable<ResponseBean<SearchRecommend>> getKwRecommend(@Query("tabType") int tabType, @Query("albumId") String albumId);

    /**
     * Each map entry becomes one query parameter. Retrofit throws IllegalArgumentException when
     * building the request if a key or value is null.
     */
    @GET(SEARCH_KEYWORD_RELATION)
    Observable<ResponseBean<SearchRelation>> getKwRelation(@QueryMap Map<String, Object> data);

    /**
     * The FormBody is sent as given, with its own form-encoded content type. It does not pass
     * through the converter used for the Object bodies of getCartIconStatus and searchPersonal.
     */
    @POST(SEARCH_MOMENTS)
    Observable<ResponseBean<SearchGoodsBean>> getSearchMoments(@Body FormBody body);
}
