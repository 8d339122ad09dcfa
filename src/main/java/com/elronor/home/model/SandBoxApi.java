/*
 * Declares Retrofit calls for sandbox-related settings, share configuration and account counts,
 * together with the configKey strings that SandBoxData matches against each returned ShareConfig
 * entry. The path constants at the bottom may come after the methods that use them, because
 * annotation values can refer to interface constants declared later.
 */
package com.elronor.home.model;

import com.elronor.foundation.http.ResponseBean;
import com.elronor.home.model.bean.ShareConfig;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface SandBoxApi {

    String GET_MY_COUNT = "/album/api/v3/getMyCount";

    //沙盒key
    String poster_price_rule = "posterPriceRule";
    /**
     * Like the key above, these strings are compared with equals against ShareConfig.configKey, so
     * their spelling and case must match the server exactly.
     */
    String poster_show_avatar = "posterShowAvatar";
    String share_add_mini_app_link = "shareAddMiniAppLink";
    String share_wechat_circle_unfold_text = "shareWechatCircleUnfoldText";

    @GET(SandBoxApi.GET_MY_COUNT)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<Object>> getMyCount();

    @GET(SHARE_CONFIG_LIST)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<List<ShareConfig>>> shareConfigList();

    @GET(GET_ANTIFOLD)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<Object>> getAntiFold();

    @GET(SHOW_VIDEO_ACCOUNT)
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<ResponseBean<Object>> showVideoAccount(@Query("name") String name);

    String SHARE_CONFIG_LIST = "/share/api/v3/config/list";
    String GET_ANTIFOLD = "/user/config/getAntiFold";
    String SHOW_VIDEO_ACCOUNT = "/album/api/v1/system/global/setting/get";
}
