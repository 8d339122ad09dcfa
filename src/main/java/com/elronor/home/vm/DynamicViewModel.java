/*
 * Drives the album dynamic feed screen by keeping in-memory lists that the view reads: the
 * all-goods list dataList, the new-items lists dataNewList and dataNewPushList, the friend strip
 * friendList and the top notice bars snackBarList. Each loader calls the repository with an
 * HttpObserver whose callbacks change those lists in place and then post them, or a single changed
 * index, through the public LiveData fields. refreshData decides which loaders run from
 * firstRefresh and the tab argument, and a full all-goods load runs handleAllGoodsData, then
 * setTodayNotShowFlag, then setDynamicClueList. User actions such as shielding a shop for today,
 * starring, collecting or sharing patch the cached items and repost them instead of reloading, and
 * filter flags, switches and tip data are kept in PrefsUtils.
 */
package com.elronor.home.vm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.lb.event.lbbus.core.LiveBusCenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.Constants;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ClueConfigBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.MaterialBean;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.draterex.dragon.bean.OfflineListBean;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.draterex.dragon.userProvider.GetHidePriceInfoDataProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.floatingwindow.FloatingViewToast;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpCacheAndNetFuncObserver;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.R;
import com.elronor.home.databinding.FragmentAllBinding;
import com.elronor.home.model.DynamicRepo;
import com.elronor.home.model.TrackUtils;
import com.elronor.home.model.bean.BannerBean;
import com.elronor.home.model.bean.CommodityCountBean;
import com.elronor.home.model.bean.DictConfigBean;
import com.elronor.home.model.bean.DynamicBean;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.IsNetWorkBean;
import com.elronor.home.model.bean.MiniCodeRsp;
import com.elronor.home.model.bean.NewItemUpdate;
import com.elronor.home.model.bean.NewPushStatusBean;
import com.elronor.home.model.bean.NewsAlbumsBean;
import com.elronor.home.model.bean.NoShowTodayBean;
import com.elronor.home.model.bean.PopupTypeBean;
import com.elronor.home.model.bean.RenewalInfoBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.model.bean.SnackBarNetBean;
import com.elronor.home.model.bean.TopMenuState;
import com.elronor.home.model.bean.UsageCapacityBean;
import com.elronor.home.model.bean.UserTipBean;
import com.elronor.home.utils.ClueManager;
import com.elronor.home.utils.GoodsSourceFuncUtil;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.utils.SplashAdsManager;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.SearchRecommend;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.model.SetPermission;
import com.elronor.wgcommon.util.BaseTimer;
import com.elronor.wgfile.illegal.IllegalRepository;
import com.elronor.wgfile.upload.bean.PostSourceBean;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wgwidget.bean.SnackBarStyleBean;
import com.wg.live.view.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class DynamicViewModel extends BaseViewModel<DynamicRepo> {

    /**
     * Guards the weak-network check in loadSnackBarData so a new background check is not started
     * while one is running; it is set and cleared inside the background task itself.
     */
    private boolean pinging = false;

    /**
     * Total commodity count from getCommodityCount; it is posted as 0 when that request fails.
     */
    public LiveData<Integer> commodityTotalCount = new MutableLiveData<>();
    public LiveData<List<SnackBarStyleBean>> snackBarListLiveData = new MutableLiveData<>();
    public LiveData<IsNetWorkBean> isNetWorkBean = new MutableLiveData<>();
    public LiveData<Integer> followSize = new MutableLiveData<>();
    public LiveData<List<FriendBean.Friend>> friendBeanLiveData = new MutableLiveData<>();
    public boolean isShowMine;
    public boolean isAllStar;
    /**
     * Last all-goods response, whether from a full load or a page load; its pagination drives
     * loadMoreGoodsListBean and its refreshWaitTime sets the incremental-refresh window in
     * loadGoodsListBean.
     */
    public DynamicBean dynamicBean;
    /**
     * Last non-empty banner response; its getIntervalMinutes() throttles toLoadBannerList, so
     * while it is null every call makes a request.
     */
    private BannerBean mBannerBean;
    /**
     * Last quick-button response, stored even when null, used in the same way to throttle
     * loadQuickButtons.
     */
    private BannerBean mQuickButtonsBean;
    public boolean hasPublishGood = true;
    /**
     * setPermission compares a permission name against these keys; NO_SEE and NO_SEE_TODAY make it
     * drop every cached item of that shop.
     */
    private static final String NO_SEE = "no_see";
    private static final String NO_SEE_TODAY = "no_see_today";
    private static final String NOT_ALLOW_SEE = "not_allow_see";
    public boolean isConfigurationChangedNotify = false;
    public boolean trackDynamicPagePv = false;

    public LiveData<Boolean> friendViewLiveData = new MutableLiveData<>(false);
    /**
     * Starts as an empty list rather than null because countGuideDependent returns early when
     * getValue() is null; it collects the keys of the steps that must finish before the
     * follow/new-items guide can show.
     */
    public LiveData<List<String>> friendsMaskGuide = new MutableLiveData<>(new ArrayList<>());
    public LiveData<SearchRecommend> searchRecommend = new MutableLiveData<>();
    public LiveData<List<com.elronor.home.model.bean.BannerBody>> bannerLiveData = new MutableLiveData<>();
    public LiveData<List<com.elronor.home.model.bean.BannerBody>> quickButtonsLiveData = new MutableLiveData<>();
    public LiveData<List<com.elronor.home.model.bean.BannerBody>> addMenuAdLiveData = new MutableLiveData<>();
    public LiveData<List<com.elronor.home.model.bean.BannerBody>> diaLogAdLiveData = new MutableLiveData<>();
    public LiveData<List<com.elronor.home.model.bean.BannerBody>> tabAdLiveData = new MutableLiveData<>();
    public LiveData<ShoppingCartBean> showShoppingCart = new MutableLiveData<>();
    /**
     * Observers do not always receive the whole list here: handleAllGoodsData posts a list holding
     * at most the new head item, while other paths post dataList itself or an empty list.
     */
    public LiveData<List<GoodsListBean>> mainList = new MutableLiveData<>();
    public LiveData<List<DynamicNew.NewCommodity>> mainNewList = new MutableLiveData<>();
    public LiveData<List<DynamicNew.NewCommodity>> newPushList = new MutableLiveData<>();
    /**
     * Index in dataList of a single item that was patched in place, so the view can refresh one
     * row; indexOf gives -1 when the item is no longer in the list.
     */
    public LiveData<Integer> positionNotify = new MutableLiveData<>();
    /**
     * Posted true after setDynamicClueList changes clue slots, since clue changes can touch many
     * rows at once.
     */
    public LiveData<Boolean> notifyAll = new MutableLiveData<>();
    public LiveData<Boolean> collectGoods = new MutableLiveData<>(false);
    public LiveData<NoShowTodayBean> showMomentsToday = new MutableLiveData<>();
    public LiveData<RenewalInfoBean> getRenewalInfo = new MutableLiveData<>();
    public LiveData<NewPushStatusBean> refreshNewPushStatus = new MutableLiveData<>();
    public LiveData<NewsAlbumsBean> showNewsAlbums = new MutableLiveData<>();
    public SearchViewOption searchOption;
    public String searchKeyWord;

    /**
     * Copied from the album section of each successful all-goods load.
     */
    public int myCommidityCount = 0;

    /**
     * Whether more all-goods pages may exist; a full load sets it to true and a page load copies
     * pagination.isLoadMore.
     */
    public boolean allIsLoadMore;
    /**
     * Vertical scroll offset reported by the view; updateGoods reloads the whole list for an
     * unknown item only when this is 10 or less.
     */
    public float mainScrollY;
    /**
     * Master all-goods list; the same instance is posted to mainList and changed in place by
     * almost every method below, so any change to it must be followed by a post for the view to
     * notice.
     */
    public List<GoodsListBean> dataList = new ArrayList<>();

    /**
     * Sentinel position telling refreshAllData and refreshNewData to remove every item of the shop
     * instead of using the position-based path.
     */
    public static final int ALL_REFRESH = -1;
    /**
     * With 4, clue slots fall on indexes 3, 7, 11 and so on, because setDynamicClueList tests (i +
     * 1) % 4 == 0.
     */
    public static final int CLUE_INTERVAL_COUNT = 4; //每隔多少条插入一条线索
    public static final int PRE_LOAD_MORE_COUNT = 13;

    /**
     * Reposts a non-empty cached dataList when the view model is bound to its repository again, so
     * a recreated view shows the previous items without a new request.
     */
    @Override
    protected void onDataInit(DynamicRepo repo) {
        if (dataList != null && !dataList.isEmpty()) {
            postValue(mainList, dataList);
        }
    }

    /**
     * Raw top-info response, posted only when NodeConfig.isOpenVip273() is on; in that mode the
     * renewal bar is not built from it into snackBarList.
     */
    public LiveData<SnackBarNetBean> snackBarLiveData = new MutableLiveData<>();
    /**
     * Bars shown at the top, kept sorted by barType by addSnackBarList: 1 for network state, 2 for
     * the album notice, 3 for the illegal-publish notice and 4 for VIP renewal.
     */
    public final List<SnackBarStyleBean> snackBarList = new ArrayList<>();

    /**
     * An empty moreOrAll reloads both tabs; "全部" reloads only the all-goods list and "上新" only the
     * new-items list, whose variant is chosen by NodeConfig.isUpdateNewFragment(). Banner, cart,
     * snack bar and friend loads are skipped while firstRefresh is set.
     */
    public void refreshData(final Context context, String moreOrAll) {
        if (!firstRefresh) {//第一次提前请求的走自己的流程
            loadBannerList();
            loadCartIconStatus();
            loadSnackBarData(context);
            loadFriendData(context);
            if (NodeConfig.isUpdateNewFragment()) {
                getNewsAlbums();
            }
        }

        if (TextUtils.isEmpty(moreOrAll)){
            if (firstRefresh) {
                // Prefetched data is used only when the dynamic cache switch is off and the bus
                // still holds a DYNAMIC_DATA_CACHE event; otherwise the list is requested, and
                // with the cache switch on loadGoodsListBean delivers cached data first.
                if (!NodeConfig.isDynamicCacheOpen() && LiveBusCenter.get().hasEvent("DYNAMIC_DATA_CACHE")) {
                    getDynamicDataCache(context);
                } else {
                    loadGoodsListBean();
                }
                // The tab ad is requested only on the first refresh.
                loadTabAd();
            } else {
                loadGoodsListBean();
            }

            // With the update-new node on, the new-push list and its sync status are loaded;
            // otherwise the older new-goods list is loaded.
            if (NodeConfig.isUpdateNewFragment()) {
                loadNewPushList(false);
                getUpDownSyncStatus();
            } else {
                loadNewGoodsListBean();
            }
        } else if ("全部".equals(moreOrAll)) {
            loadGoodsListBean();
        } else if ("上新".equals(moreOrAll)) {
            if (NodeConfig.isUpdateNewFragment()) {
                loadNewPushList(true);
                //上新/下行状态接口
                getUpDownSyncStatus();
            }  else {
                loadNewGoodsListBean();
            }
        }

        // With the cache switch on, firstRefresh is cleared instead by loadGoodsListBean, either
        // on failure or on the first network success, so the delayed first delivery can still see
        // it.
        if (!NodeConfig.isDynamicCacheOpen()) firstRefresh = false;
    }

    /**
     * 跳转动态时，是否提前获取到了动态数据
     */
    private void getDynamicDataCache(Context context) {
        // The observer is tied to the given context; a null value means nothing was prefetched and
        // falls back to a normal request, otherwise the value is handled as a full replace because
        // the time argument is empty.
        LiveBusCenter.get().observer("DYNAMIC_DATA_CACHE", context, (key, value) -> {
            if (value != null) {
                DynamicBean dynamicBean = (DynamicBean) value;
                handleAllGoodsData(dynamicBean, "");
            } else {
                loadGoodsListBean();
            }
        });
    }

    /**
     * 获取购物车图标状态
     */
    public void loadCartIconStatus() {
        // On success the response replaces showShoppingCart; on failure the observer does nothing,
        // so the icon keeps its last state.
        getRepo().getCartIconStatus(new HttpObserver<ShoppingCartBean>("/newOrder/shoppingCart/showShoppingCart") {

            @Override
            protected void onFailure(ApiException e) {
                //不覆盖原来的状态
            }

            @Override
            protected void onSuccess(ShoppingCartBean shoppingCartBean) {
                postValue(showShoppingCart, shoppingCartBean);
            }
        });
    }

    /**
     * The callback runs only for a response with a non-empty iconMiniCode; a failed request or an
     * empty code shows the same toast and the callback is never called.
     */
    public void getIconMiniCode(String albumId , String productId, GetMiniCodeCallback callback) {
        getRepo().getIconMiniCode(albumId, productId, new HttpObserver<MiniCodeRsp>("/album/api/v3/minicode/getTimeMiniappCode") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort("获取小程序码失败");
            }

            @Override
            protected void onSuccess(MiniCodeRsp data) {
                if (TextUtils.isEmpty(data.iconMiniCode)) {
                    ToastUtils.showShort("获取小程序码失败");
                    return;
                }

                callback.onSuccess(data.iconMiniCode);
            }
        });
    }

    public interface GetMiniCodeCallback {
        void onSuccess(String iconMiniCode);
    }

    /**
     * Posts the current connectivity together with whether this is the first check; going offline
     * clears firstRefresh so later refreshData calls load banners, cart, bars and friends as
     * usual.
     */
    public void checkNewWorkToRefresh(Context context, boolean isFirstCheck) {
        boolean isNet = Shadow.getService(ICommonService.class).checkNetworkActive(context);
        IsNetWorkBean isNetWorkBean = new IsNetWorkBean();
        isNetWorkBean.isFirstCheck = isFirstCheck;
        isNetWorkBean.isNetWork = isNet;
        postValue(this.isNetWorkBean, isNetWorkBean);
        if (!isNetWorkBean.isNetWork) {
            //网络断开时不再走首次刷新流程
            firstRefresh = false;
        }
    }

    /**
     * Keywords are cached per shop under "search_keyword_" plus the shop id, together with the day
     * they were fetched; a cache whose day equals today's yyyy-MM-dd string is posted and no
     * request is sent, otherwise the network is asked.
     */
    public void getSearchRecommend(int keywordNum, String useScene) {
        String keyword = String.format("%s%s", "search_keyword_", WgUser.getUser().getShopId());
        String keywordCache = PrefsUtils.loadPrefString(WgApp.app.getApp(), keyword);

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        boolean isNotCache = true;
        if (!TextUtils.isEmpty(keywordCache)) {
            SearchRecommend searchRecommend = GsonUtils.parseJSON(keywordCache, SearchRecommend.class);
            if (searchRecommend != null && !TextUtils.isEmpty(searchRecommend.getDay())){
                if (date.equals(searchRecommend.getDay())){
                    isNotCache = false;
                    postValue(this.searchRecommend, searchRecommend);
                }
            }
        }

        if (!isNotCache){
            return;
        }

        getRepo().getSearchRecommend(keywordNum, useScene, new HttpObserver<SearchRecommend>("/commoditysearch/api/v3/search/albumsearch/recommend") {

            @Override
            protected void onSuccess(SearchRecommend searchRecommend) {
                postValue(DynamicViewModel.this.searchRecommend, searchRecommend);
                // The response is posted even when empty, but only a response with keywords is
                // saved, so an empty answer leads to another request on the next call.
                if (searchRecommend == null || searchRecommend.getKeywordList() == null || searchRecommend.getKeywordList().size() == 0) {
                    return;
                }
                // date was taken before the request, so a response that arrives after midnight is
                // stored under the previous day and is fetched again on the next call.
                searchRecommend.setDay(date);
                PrefsUtils.savePrefString(WgApp.app.getApp(), keyword, GsonUtils.toJson(searchRecommend));
            }

            @Override
            protected void onFailure(ApiException e) {
                // Failure posts null so observers can clear the recommendation.
                postValue(DynamicViewModel.this.searchRecommend, null);
            }
        });
    }

    /**
     * Rebuilds snackBarList. Offline, a red network bar of type 1 is added and posted without any
     * request. Online, a background weak-network check may add a yellow bar of type 1, and the
     * top-info request rebuilds the notice, illegal-publish and renewal bars. Bars flagged
     * isVipFlag survive the first cleanup so a renewal bar stays visible until the response
     * replaces it.
     */
    public void loadSnackBarData(Context context) {
        //清空非vip提示
        for (int i = 0; i < snackBarList.size(); i++) {
            SnackBarStyleBean snackBarStyleBean = snackBarList.get(i);
            if (!snackBarStyleBean.isVipFlag) {
                snackBarList.remove(snackBarStyleBean);
            }
        }

        boolean isNetOn = Shadow.getService(ICommonService.class).checkNetworkActive(context);
        if (!isNetOn) {
            SnackBarStyleBean snackBarStyleBean = new SnackBarStyleBean();
            snackBarStyleBean.containerBgColor = "#1AFF3333";
            snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_notice_red;
            snackBarStyleBean.desc = "无法连接服务器，请检查你的网络设置";
            snackBarStyleBean.descColor = "#FF3333";
            snackBarStyleBean.snackBtnTitle = "立即检查";
            snackBarStyleBean.snackTextColor = "#FFFFFF";
            snackBarStyleBean.containerBtnBg = R.drawable.bg_btn_snack_bar_title;
            snackBarStyleBean.snackBtnClickListener = view -> Shadow.getService(ICommonService.class).startNetErrorActivity(context);
            snackBarStyleBean.barType = 1;
            SaStatisticUpload.albumDynNetworkState("断网");
            addSnackBarList(snackBarStyleBean);
            postValue(snackBarListLiveData, snackBarList);
        } else {
            // The preference holds the end-of-day time saved when the user closes the weak-network
            // bar; until that time passes no check runs, and the default of 0 lets the check run.
            if (PrefsUtils.loadPrefLong(WgApp.app.getApp(), "KEY_NETWORK_WEAK_CLOSE_TIME_END_OF_DAY", 0L)
                    < System.currentTimeMillis() && !pinging) {
                // The weak check runs on a background executor, and its result is applied on the
                // main thread because the bar list and LiveData are also changed there.
                AppExecutors.autoExecute(() -> {
                    pinging = true;
                    boolean isWeak = Shadow.getService(ICommonService.class).checkNetworkWeak(context);
                    if (isWeak) {
                        AppExecutors.mainThread().execute(() -> {
                            SnackBarStyleBean snackBarStyleBean = new SnackBarStyleBean();
                            snackBarStyleBean.containerBgColor = "#1AFF9933";
                            snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_notice_yellow;
                            snackBarStyleBean.desc = "当前网络延迟较高，试试切换线路";
                            snackBarStyleBean.descColor = "#FF9933";
                            snackBarStyleBean.snackBtnTitle = "去切换";
                            snackBarStyleBean.snackTextColor = "#FFFFFF";
                            snackBarStyleBean.containerBtnBg = R.drawable.bg_btn_snack_bar_title_yellow_24;
                            snackBarStyleBean.showCloseBtn = true;
                            snackBarStyleBean.snackCloseBtnDrawable = R.drawable.icon_home_snack_notice_close_yellow;
                            // Closing the bar saves TimeUtils.getEndOfDay(new Date()), which hides
                            // it for the rest of the day, and removes it from the shown list at
                            // once.
                            snackBarStyleBean.snackCloseBtnClickListener = view -> {
                                PrefsUtils.savePrefLong(WgApp.app.getApp(), "KEY_NETWORK_WEAK_CLOSE_TIME_END_OF_DAY",
                                        TimeUtils.getEndOfDay(new Date()));
                                snackBarList.remove(snackBarStyleBean);
                                postValue(snackBarListLiveData, snackBarList);
                            };
                            snackBarStyleBean.snackBtnClickListener = view -> {
                                Shadow.getService(ICommonService.class).startNetChangeRouteActivity(context, "相册动态");
                            };
                            snackBarStyleBean.barType = 1;
                            //清空非vip提示
                            for (int i = 0; i < snackBarList.size(); i++) {
                                SnackBarStyleBean styleBean = snackBarList.get(i);
                                if (!styleBean.isVipFlag) {
                                    snackBarList.remove(styleBean);
                                }
                            }
                            addSnackBarList(snackBarStyleBean);
                            SaStatisticUpload.albumDynNetworkState("弱网");
                            postValue(snackBarListLiveData, snackBarList);
                        });
                    }
                    pinging = false;
                });
            }

            // The top-info request is sent even when a weak-network check is in progress; both
            // paths repost snackBarList when they finish.
            getRepo().getSnackBarData(new HttpObserver<SnackBarNetBean>("/portal/api/v3/album/albumTopInfo") {
                @Override
                protected void onFailure(ApiException e) {
                    if (NodeConfig.isOpenVip273()) {
                        postValue(snackBarLiveData, null);
                    }
                    postValue(snackBarListLiveData, snackBarList);
                }

                @Override
                protected void onSuccess(SnackBarNetBean snackBarNetBean) {
                    if (NodeConfig.isOpenVip273()) {
                        postValue(snackBarLiveData, snackBarNetBean);
                    }
                    // barType 1 sorts first, so checking index 0 is enough to see a network bar.
                    // Without one, every bar, VIP bars included, is cleared before rebuilding;
                    // with one, it is kept and the notice and illegal-publish parts of the
                    // response are dropped so they are not shown beside it.
                    if (!(snackBarList.size() > 0 && snackBarList.get(0).barType == 1)) {
                        snackBarList.clear();
                    } else {
                        //网络状况最优先展示
                        snackBarNetBean.albumNoticeConfigVO = null;
                        snackBarNetBean.albumIllegalPublishVO = null;
                    }
                    //相册提示
                    if (snackBarNetBean.albumNoticeConfigVO != null && !TextUtils.isEmpty(snackBarNetBean.albumNoticeConfigVO.notice)) {
                        SnackBarStyleBean snackBarStyleBean = new SnackBarStyleBean();
                        snackBarStyleBean.containerBgColor = "#1AFF9933";
                        snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_notice_yellow;
                        snackBarStyleBean.desc = snackBarNetBean.albumNoticeConfigVO.notice;
                        snackBarStyleBean.descColor = "#FF9933";
                        snackBarStyleBean.barType = 2;
                        addSnackBarList(snackBarStyleBean);
                    }

                    //违规提示
                    if (snackBarNetBean.albumIllegalPublishVO != null) {
                        SnackBarStyleBean snackBarStyleBean = new SnackBarStyleBean();
                        snackBarStyleBean.containerBgColor = "#1AFF3333";
                        snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_notice_red;
                        snackBarStyleBean.desc = snackBarNetBean.albumIllegalPublishVO.notice;
                        snackBarStyleBean.descColor = "#FF3333";
                        snackBarStyleBean.snackBtnTitle = snackBarNetBean.albumIllegalPublishVO.buttonRemark;
                        snackBarStyleBean.snackTextColor = "#FFFFFF";
                        snackBarStyleBean.containerBtnBg = R.drawable.bg_btn_snack_bar_title;
                        snackBarStyleBean.showCloseBtn = snackBarNetBean.albumIllegalPublishVO.showCloseIcon;
                        snackBarStyleBean.barType = 3;
                        snackBarStyleBean.snackBtnClickListener = view -> {

                            //跳转违规详情h5
                            String illegalH5Url = UrlConfig.getHostNative() + "static/index.html" + snackBarNetBean.albumIllegalPublishVO.illegalUrl;
                            illegalH5Url = Shadow.getService(ICommonService.class).addParamForURL(illegalH5Url);

                            Shadow.getService(ICommonService.class).jumpToWebViewActivity(context, illegalH5Url);
                        };
                        snackBarStyleBean.snackCloseBtnClickListener = view ->

                                new WgDialog.Builder(context).setTitle("温馨提示")
                                        .setSubTitle("确认关闭提示？如需查看请前往「设置」-「安全中心」-「违规通知」")
                                        .setLeftBtnText("取消")
                                        .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                                        .setRightBtnText("我知道了")
                                        .setRightBtnTextColor(context.getResources().getColor(R.color._49C167))
                                        .setRightBtnClickListener((v, dialog) -> {
                                            // context must be a ComponentActivity here; any other
                                            // Context makes this cast throw when the user
                                            // confirms.
                                            new IllegalRepository().closeIllegalTips((ComponentActivity) context
                                                    , () -> {
                                                        //通知刷新UI界面
                                                        snackBarList.remove(snackBarStyleBean);
                                                        postValue(snackBarListLiveData, snackBarList);
                                                    });
                                        }).create().show();

                        addSnackBarList(snackBarStyleBean);
                    }
                    //vip续费
                    if (!NodeConfig.isOpenVip273()) {
                        if (snackBarNetBean.albumRenewRemindVO != null) {
                            albumRenewRemind = snackBarNetBean.albumRenewRemindVO;
                            SnackBarStyleBean snackBarStyleBean = new SnackBarStyleBean();
                            snackBarStyleBean.desc = snackBarNetBean.albumRenewRemindVO.notice;
                            snackBarStyleBean.snackBtnTitle = snackBarNetBean.albumRenewRemindVO.buttonRemark;
                            // Expired memberships get the red icon, text and background; others
                            // get the yellow set.
                            if (snackBarNetBean.albumRenewRemindVO.isExpire) {
                                snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_notice_red;
                                snackBarStyleBean.descColor = "#FF3333";
                                snackBarStyleBean.containerBtnBg = R.drawable.bg_btn_snack_bar_title;
                                snackBarStyleBean.containerBgColor = "#1AFF3333";
                            } else {
                                snackBarStyleBean.snackIcon = R.drawable.icon_home_snack_notice_yellow;
                                snackBarStyleBean.descColor = "#FF9933";
                                snackBarStyleBean.containerBtnBg = R.drawable.bg_btn_snack_bar_title_yello;
                                snackBarStyleBean.containerBgColor = "#1AFF9933";
                            }

                            snackBarStyleBean.snackTextColor = "#FFFFFF";
                            snackBarStyleBean.isVipFlag = true;
                            snackBarStyleBean.barType = 4;
                            snackBarStyleBean.snackBtnClickListener = view -> {
                                // jumpType 1 opens a URL in a new web view (http URLs get common
                                // parameters, others are resolved by UrlConfig.getPageUrl), 2
                                // shows the jumpPopUp JSON as an offline popup, 3 requests renewal
                                // info, and any other value only records the click.
                                switch (snackBarNetBean.albumRenewRemindVO.jumpType) {
                                    case 1://url
                                        //跳转h5，新开窗口
                                        String url;
                                        if (snackBarNetBean.albumRenewRemindVO.jumpUrl.startsWith("http")) {
                                            url = Shadow.getService(ICommonService.class).addParamForURL(snackBarNetBean.albumRenewRemindVO.jumpUrl);
                                        } else {
                                            url = UrlConfig.getPageUrl(snackBarNetBean.albumRenewRemindVO.jumpUrl);
                                        }

                                        Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
                                        break;
                                    case 2://弹窗
                                        jumpPopUp(context, snackBarNetBean.albumRenewRemindVO.jumpPopUp, null, false);
                                        break;
                                    case 3:
                                        getRenewalInfo(snackBarNetBean.albumRenewRemindVO.renewType);
                                        break;
                                    default:
                                        break;
                                }
                                // The same tracking call runs with 0 on each click and with 1 once
                                // when the bar is built.
                                SaStatisticUpload.vipExpiration(0, String.valueOf(snackBarNetBean.albumRenewRemindVO.renewType), snackBarNetBean.albumRenewRemindVO.isExpire, snackBarNetBean.albumRenewRemindVO.notice);
                            };

                            SaStatisticUpload.vipExpiration(1, String.valueOf(snackBarNetBean.albumRenewRemindVO.renewType), snackBarNetBean.albumRenewRemindVO.isExpire, snackBarNetBean.albumRenewRemindVO.notice);

                            addSnackBarList(snackBarStyleBean);
                        }
                    }

                    // Posted once after every bar from this response has been added, so observers
                    // see the sorted final list.
                    postValue(snackBarListLiveData, snackBarList);
                }
            });
        }

    }
    /**
     * When an equal bean is already present, every bar of the same barType is removed first; the
     * new bar is then added and the list sorted by barType. Example: types [1, 4] plus a type 3
     * bar gives [1, 3, 4].
     */
    private void addSnackBarList(SnackBarStyleBean styleBean){
        if(snackBarList.contains(styleBean)){
            for (int i = 0; i < snackBarList.size(); i++) {
                SnackBarStyleBean snackBarStyle = snackBarList.get(i);
                if(snackBarStyle.barType == styleBean.barType){
                    snackBarList.remove(snackBarStyle);
                }
            }
        }
        snackBarList.add(styleBean);
        Collections.sort(snackBarList, (o1, o2) -> o1.barType - o2.barType);
    }

    /**
     * Drops every bar except network bars of type 1.
     */
    private void cleanAllWithoutNetBar() {
        for (int i = 0; i < snackBarList.size(); i++) {
            SnackBarStyleBean snackBarStyle = snackBarList.get(i);
            if(snackBarStyle.barType != 1){
                snackBarList.remove(snackBarStyle);
            }
        }
    }

    /**
     * Same dispatch as the renewal bar's button, without the tracking event; a null reminder does
     * nothing.
     */
    public void onSnackBarClick(Context context, SnackBarNetBean.AlbumRenewRemindVO albumRenewRemindVO) {
        if (albumRenewRemindVO == null) {
            return;
        }

        switch (albumRenewRemindVO.jumpType) {
            case 1://url
                //跳转h5，新开窗口
                String url;
                if (albumRenewRemindVO.jumpUrl.startsWith("http")) {
                    url = Shadow.getService(ICommonService.class).addParamForURL(albumRenewRemindVO.jumpUrl);
                } else {
                    url = UrlConfig.getPageUrl(albumRenewRemindVO.jumpUrl);
                }

                Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
                break;
            case 2://弹窗
                jumpPopUp(context, albumRenewRemindVO.jumpPopUp, null, false);
                break;
            case 3:
                getRenewalInfo(albumRenewRemindVO.renewType);
                break;
            default:
                break;
        }
    }

    /**
     * When there is no offline popup data, or the request fails, "getPopupType" counts as done for
     * the guide. Otherwise the popup opens after one second as a VIP popup, whose dismissal counts
     * "jumpPopUp", and the popup type is reported.
     */
    public void getPopupType(Context context) {
        getRepo().getPopupType(new HttpObserver<PopupTypeBean>("/increase/api/v3/user/popup/getPopupType") {
            @Override
            protected void onSuccess(PopupTypeBean popupTypeBean) {
                if (popupTypeBean == null || popupTypeBean.getBasicsOfflineVo() == null) {
                    countGuideDependent("getPopupType");
                    return;
                }
                WgApp.postDelay(() -> jumpPopUp(context, "", popupTypeBean.getBasicsOfflineVo(), true), 1000);
                setPopupStatus(popupTypeBean.getType());
            }

            @Override
            protected void onFailure(ApiException e) {
                countGuideDependent("getPopupType");
            }
        });
    }

    /**
     * The outcome is ignored on both paths.
     */
    public void setPopupStatus(String type) {
        getRepo().setPopupStatus(type, new HttpObserver<BaseBean>("/increase/api/v3/user/popup/setPopupStatus") {
            @Override
            protected void onFailure(ApiException e) {
            }

            @Override
            protected void onSuccess(BaseBean baseBean) {
            }
        });
    }

    /**
     * Renewal reminder from the latest top-info response; payResultCallBack returns early while it
     * is null.
     */
    public SnackBarNetBean.AlbumRenewRemindVO albumRenewRemind;

    /**
     * Failure posts null so the observer can end any pending state.
     */
    public void getRenewalInfo(int renewType) {
        getRepo().getRenewalInfo(renewType, new HttpObserver<RenewalInfoBean>("/portal/api/v3/album/albumRenewInfo") {
            @Override
            protected void onFailure(ApiException e) {
                postValue(getRenewalInfo, null);
            }

            @Override
            protected void onSuccess(RenewalInfoBean renewalInfoBean) {
                postValue(getRenewalInfo, renewalInfoBean);
            }
        });
    }

    //h5升级续费的回调
    public void payResultCallBack(Context context, Object object) {
        Log.e("payResultCallBack==>", object + "");
        if (object == null) {
            return;
        }

        if (albumRenewRemind == null) {
            return;
        }

        //1支付成功
        if ("1".equals(object)) {
            //跳转网页
            if (!TextUtils.isEmpty(albumRenewRemind.paySuccessUrl)) {
                String webUrl = albumRenewRemind.paySuccessUrl;
                if (webUrl.startsWith("http")) {
                    webUrl = Shadow.getService(ICommonService.class).addParamForURL(webUrl);
                } else {
                    webUrl = UrlConfig.getPageUrl(webUrl);
                }

                Shadow.getService(ICommonService.class).openURLByNewWebView(context, webUrl);
            }

            loadSnackBarData(context);
        } else {
            if (albumRenewRemind.stayType == 1 && !TextUtils.isEmpty(albumRenewRemind.stayUrl)) {
                //跳转网页
                String webUrl = albumRenewRemind.stayUrl;
                if (webUrl.startsWith("http")) {
                    webUrl = Shadow.getService(ICommonService.class).addParamForURL(webUrl);
                } else {
                    webUrl = UrlConfig.getPageUrl(webUrl);
                }

                Shadow.getService(ICommonService.class).openURLByNewWebView(context, webUrl);
            } else if (albumRenewRemind.stayType == 2 && !TextUtils.isEmpty(albumRenewRemind.stayPopUp)) {
                jumpPopUp(context, albumRenewRemind.stayPopUp, null, false);
            }
        }
    }

    /**
     * 离线样式弹窗
     */
    private void jumpPopUp(Context context, String popUp, OfflineListBean.Offline offline, boolean isVipPopUp) {
        try {
            if (offline == null) {
                offline = GsonUtils.parseJSON(popUp, OfflineListBean.Offline.class);
            }
            if (offline == null) return;

            String filePath = PrefsUtils.loadPrefString(WgApp.app.getApp(), offline.getPackName());
            String localPath = String.format("%s/%s%s", filePath, offline.getPackName(), offline.getLocalUrl());
            // 判断本地文件是否存在
            if (FileUtil.isFileExists(localPath)) {
                NLog.e("jumpPopUp path ==>", localPath);
                Dialog dialog = Shadow.getService(ICommonService.class).openWebViewDialog(context, String.format("file://%s", localPath), true);
                dialog.setOnDismissListener(dialog1 -> {
                    if (isVipPopUp) {
                        countGuideDependent("jumpPopUp");
                    }
                });
            } else {
                NLog.e("jumpPopUp url ==>", offline.getNetworkUrl());
                Dialog dialog = Shadow.getService(ICommonService.class).openWebViewDialog(context, offline.getNetworkUrl(), false);
                dialog.setOnDismissListener(dialog1 -> {
                    if (isVipPopUp) {
                        countGuideDependent("jumpPopUp");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isShieldToday true, the shop's items are shielded or removed from the all-goods,
     * new-items and friend lists and the refresh times are set to -1. With it false, the shield
     * flag on the shop's cached items is flipped back. Both paths post a NoShowTodayBean and
     * recompute clues; failure reposts dataList so the row can undo the toggle it showed.
     */
    public void showMomentsToday(String albumId, boolean isShieldToday, int position) {
        getRepo().showMomentsToday(albumId, isShieldToday, new HttpObserver<BaseBean>("/portal/api/v3/album/showAlbumMomentsToday") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
                postValue(mainList,dataList);//更新列表状态
                postValue(showMomentsToday, null);
            }

            @Override
            protected void onSuccess(BaseBean baseBean) {
                if (isShieldToday) {
                    refreshAllData(position, albumId);
                    if (NodeConfig.isUpdateNewFragment()) {
                        refreshNewPushData(albumId);
                        // -1 on allRefreshTime and newRefreshTime makes the next load send an
                        // empty timestamp, so the list is replaced rather than merged.
                        newPushRefreshTime = -1L;
                    } else {
                        refreshNewData(position, albumId);
                        newRefreshTime = -1L;
                    }
                    refreshFriendList(albumId);
                    ToastUtils.showShort("屏蔽成功");
                    allRefreshTime = -1L;
                } else {
                    // Flips the flag for every item of the shop and clears isClickNotShowToday, so
                    // setTodayNotShowFlag treats these items as not clicked again.
                    for (GoodsListBean goodsListBean : dataList) {
                        if (goodsListBean.getShop_id().equals(albumId)) {
                            goodsListBean.isShieldToday = !goodsListBean.isShieldToday;
                            goodsListBean.isClickNotShowToday = false;
                        }
                    }
                    postValue(mainList,dataList);
                    if (NodeConfig.isUpdateNewFragment()) {
                        refreshNewPushDataShieldToday(albumId);
                    } else {
                        for (DynamicNew.NewCommodity newCommodity : dataNewList) {
                            if (newCommodity.albumId.equals(albumId)) {
                                newCommodity.isShieldToday = !newCommodity.isShieldToday;
                            }
                        }

                        postValue(mainNewList, dataNewList);
                    }

                    ToastUtils.showShort("取消成功");
                }

                postValue(showMomentsToday, new NoShowTodayBean(isShieldToday, albumId));
                setDynamicClueList(false);
            }

        });
    }

    /**
     * 同步好友列表
     */
    private void refreshFriendList(String albumId) {
        // After a removal the index steps back one so the element that moved into slot i is
        // checked too.
        for (int i = 0; i < friendList.size(); i++) {
            FriendBean.Friend friend = friendList.get(i);
            if (albumId.equals(friend.albumId)) {
                friendList.remove(i);
                i--;
            }
        }
        postValue(friendBeanLiveData, friendList);
    }

    /**
     * 屏蔽今日同步到上新列表
     */
    private void refreshNewData(int position, String shopId) {
        // For a real position the method returns without change when the list is shorter than
        // position; otherwise both branches remove every item of the shop. Afterwards an empty
        // list is reloaded, a list ending in a shielded item loads the next page, and anything
        // else is posted.
        if (position != ALL_REFRESH) {
            if (dataNewList.size() < position) return;

            for (int i = 0; i < dataNewList.size(); i++) {
                DynamicNew.NewCommodity newCommodity = dataNewList.get(i);
                if (shopId.equals(newCommodity.albumId)) {
                    dataNewList.remove(i);
                    i--;
                }
            }
        } else {
            removeNewDataListByShopId(shopId);
        }

        if (dataNewList.isEmpty()) {
            loadNewGoodsListBean();
        } else {
            if (dataNewList.get(dataNewList.size() - 1).isShieldToday) {
                //当前位置后续没有其他好友，则自动更多
                loadMoreNewGoodsListBean();
            } else {
                postValue(mainNewList, dataNewList);
            }
        }
    }

    /**
     * 屏蔽今日同步到相册
     */
    private void refreshAllData(int position, String shopId) {
        //移除
        if (position != ALL_REFRESH) {
            if (dataList.size() < position) return;

            for (int i = 0; i < dataList.size(); i++) {
                if (i <= position) {
                    GoodsListBean goodsListBean = dataList.get(i);
                    if (shopId.equals(goodsListBean.getShop_id())) {
                        goodsListBean.isShieldToday = true;
                    }
                } else {
                    if (shopId.equals(dataList.get(i).getShop_id())) {
                        dataList.remove(i);
                        i--;
                    }
                }
            }
        } else {
            removeDataListByShopId(shopId);
        }

        if (dataList.isEmpty()) {
            loadGoodsListBean();
        } else {
            // The list is posted as-is only when its last item is not shielded and it still holds
            // at least 32 items; a shorter list or a shielded tail fetches another page.
            if (!dataList.get(dataList.size() - 1).isShieldToday && dataList.size() >= 32) {
                postValue(mainList ,dataList);
            } else {
                //当前位置后续没有其他好友，则自动更多
                loadMoreGoodsListBean();
            }
        }
    }

    public void refreshCancelFollowList(String shopId) {
        removeDataByShopId(shopId);
    }

    /**
     * 删除屏蔽好友动态
     */
    private void removeDataByShopId(String shopId) {
        // The all-goods list and whichever new-items list the node selects both lose every item of
        // the shop and are both posted.
        removeDataListByShopId(shopId);
        if (NodeConfig.isUpdateNewFragment()) {
            removeNewPushDataListByShopId(shopId);
            postValue(newPushList,dataNewPushList);
        } else {
            removeNewDataListByShopId(shopId);
            postValue(mainNewList,dataNewList);
        }
        postValue(mainList,dataList);
    }

    private void removeNewDataListByShopId(String shopId) {
        for (int i = 0; i < dataNewList.size(); i++) {
            DynamicNew.NewCommodity newCommodity = dataNewList.get(i);
            if (shopId.equals(newCommodity.albumId)) {
                dataNewList.remove(i);
                i--;
            }
        }
    }

    private void removeDataListByShopId(String shopId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (shopId.equals(dataList.get(i).getShop_id())) {
                dataList.remove(i);
                i--;
            }
        }
    }

    /**
     * Permission names other than NO_SEE and NO_SEE_TODAY leave the cached lists unchanged.
     */
    public void setPermission(SetPermission data) {
        if (NO_SEE.equals(data.name) || NO_SEE_TODAY.equals(data.name)) {
            // 删除该好友所有数据
            removeDataByShopId(data.shop_id);
        }
    }

    /**
     * Filter flag sent with every all-goods request; toggled by
     * loadDistributionAgentMarkGoodsList.
     */
    public boolean distributionAgentMark;

    /**
     * In the starred-only view (isAllStar) the shop's items are removed from dataList; otherwise
     * isStar flips, with 1 becoming 0 and any other value becoming 1. Friends flip in the same
     * way, the active new-items list follows its own star flag, and in the starred view clues are
     * recomputed because slot indexes move.
     */
    public void setStarShop(String shopId) {
        if (TextUtils.isEmpty(shopId)) return;

        for (int i = 0; i < dataList.size(); i++) {
            GoodsListBean goodsListBean = dataList.get(i);
            if (shopId.equals(goodsListBean.getShop_id())) {
                if (isAllStar) {
                    dataList.remove(i);
                    i--;
                } else {
                    if (goodsListBean.isStar == 1) {
                        goodsListBean.isStar = 0;
                    } else {
                        goodsListBean.isStar = 1;
                    }
                }
            }
        }
        for (FriendBean.Friend friend : friendList) {
            if (shopId.equals(friend.albumId)) {
                if (friend.isStar == 1) {
                    friend.isStar = 0;
                } else {
                    friend.isStar = 1;
                }
            }
        }

        if (NodeConfig.isUpdateNewFragment()) {
            setNewPushStarShop(shopId);
        } else {
            for (int i = 0; i < dataNewList.size(); i++) {
                DynamicNew.NewCommodity newCommodity = dataNewList.get(i);
                if (shopId.equals(newCommodity.albumId)) {
                    if (isNewStar) {
                        dataNewList.remove(i);
                        i--;
                    } else {
                        if (newCommodity.isStar == 1) {
                            newCommodity.isStar = 0;
                        } else {
                            newCommodity.isStar = 1;
                        }
                    }
                }
            }

            postValue(mainNewList, dataNewList);
        }

        postValue(friendBeanLiveData, friendList);
        postValue(mainList,dataList);
        if (isAllStar) setDynamicClueList(false);
    }

    /**
     * The request is chosen by the item's current favourite state. collectGoods then carries the
     * resulting state: true after an add or a failed cancel, false after a cancel or a failed add.
     * On success the shared item is updated and IDynamicService is told with "collect".
     */
    public void goodsCollect(final GoodsListBean data) {
        if (data.isFavourite()) {
            //取消收藏
            getRepo().goodsCancelCollect(data, new HttpObserver<BaseBean>("/shop/userfavourite/cancelUserFavourite") {
                @Override
                protected void onFailure(ApiException e) {
                    ToastUtils.showShort("取消收藏失败");
                    postValue(collectGoods, true);
                }

                @Override
                protected void onSuccess(BaseBean baseBean) {
                    ToastUtils.showShort("取消成功");
                    data.isFavourite = 0;
                    postValue(collectGoods, false);
                    Shadow.getService(IDynamicService.class).postNotifyData(data, "collect");
                }
            });
        } else {
            //收藏商品
            getRepo().goodsCollect(data, new HttpObserver<BaseBean>("/shop/userfavourite/addUserFavourite") {
                @Override
                protected void onFailure(ApiException e) {
                    ToastUtils.showShort(e.getMsg());
                    postValue(collectGoods, false);
                }

                @Override
                protected void onSuccess(BaseBean baseBean) {
                    Shadow.getService(ICommonService.class).showGoodsOperateToast(2,"");
                    data.isFavourite = 1;
                    postValue(collectGoods, true);
                    Shadow.getService(IDynamicService.class).postNotifyData(data, "collect");
                }
            });
        }
    }

    /**
     * 根据好友id移除上新标签
     */
    public void refreshNewsFlagByShopId(String shopId) {
        if (TextUtils.isEmpty(shopId)) return;

        for (int i = 0; i < dataList.size(); i++) {
            GoodsListBean goodsListBean = dataList.get(i);
            if (shopId.equals(goodsListBean.getShop_id())) {
                goodsListBean.setUpDownBatchId("");
            }
        }

        postValue(mainList,dataList);
    }


    /**
     * The repository builds the invite image and hands it to iGetBitmap.
     */
    public void loadInviteBitmap(DynamicRepo.IGetBitmap iGetBitmap) {
        getRepo().loadInviteBitmap(iGetBitmap);
    }

    /**
     * 获取邀请商家链接
     */
    public void loadInviteUrl(Context context) {
        getRepo().findDictConfig(new HttpObserver<DictConfigBean>("/increase/api/v3/dict/findDictConfig") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("FIND_DICT_CONFIG","获取邀请商家链接失败 -->" + e.getMessage());
            }

            @Override
            protected void onSuccess(DictConfigBean dictConfigBean) {
                try {
                    if(dictConfigBean == null || TextUtils.isEmpty(dictConfigBean.getValue1()))return;

                    JSONObject jsonObject = new JSONObject(dictConfigBean.getValue1());
                    if (jsonObject.has("url")) {
                        String inviteUrl = jsonObject.getString("url");
                        String url;
                        if (inviteUrl.startsWith("http")) {
                            url = Shadow.getService(ICommonService.class).addParamForURL(inviteUrl);
                        } else {
                            url = UrlConfig.getPageUrl(inviteUrl);
                        }

                        Shadow.getService(ICommonService.class).openURLByNewWebView(context, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击我的相册筛选
     */
    public void loadMineGoodsList() {
        isShowMine = !isShowMine;
        isAllStar = false;

        dataList.clear();
        loadGoodsListBean();

        TrackUtils.storeAppClickTrack("星标关注（全部）");
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_MINE_GOODS", isShowMine);
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_ALL_STAR", isAllStar);
    }

    /**
     * 点击星标关注筛选
     */
    public void loadStarGoodsList() {
        isShowMine = false;
        isAllStar = !isAllStar;

        dataList.clear();
        loadGoodsListBean();

        TrackUtils.storeAppClickTrack("星标关注（全部）");
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_MINE_GOODS", isShowMine);
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_ALL_STAR", isAllStar);
    }

    /**
     * Clearing dataNewList forces a full replace for the same reason; this flag is not saved to
     * preferences.
     */
    public void loadStarNewGoodsList() {
        isNewStar = !isNewStar;

        dataNewList.clear();
        loadNewGoodsListBean();

        TrackUtils.storeAppClickTrack("星标关注（上新）");
    }

    /**
     * 点击分销商品筛选
     */
    public void loadDistributionAgentMarkGoodsList() {
        distributionAgentMark = !distributionAgentMark;

        dataList.clear();
        loadGoodsListBean();
    }

    /**
     * Time of the last all-goods request; -1 forces the next request to be a full replace.
     */
    private long allRefreshTime;

    /**
     * 首页列表
     */
    public void loadGoodsListBean() {
        //获取商品总数
        getCommodityCount();
        String timeStamp = "";
        if (dynamicBean != null && !dataList.isEmpty() && allRefreshTime != -1L) {
            if (System.currentTimeMillis() - allRefreshTime < dynamicBean.refreshWaitTime * 1000L) {
                timeStamp = "" + dataList.get(0).getTime_stamp();
            }
        }

        // The time is recorded before the request, so two quick calls in a row both fall inside
        // the window.
        allRefreshTime = System.currentTimeMillis();
        String finalTime = timeStamp;

        GetHidePriceInfoDataProvider.getInstance().load();
        getRepo().getMomentsCacheAndNet(timeStamp, 0, isAllStar, isShowMine, distributionAgentMark, new HttpCacheAndNetFuncObserver<DynamicBean>("/portal/api/v3/album/albumMoments") {

            @Override
            public void onFailure(ApiException e) {
                // An error code of 618 broadcasts SYSTEM_MAINTENANCE as true; handleAllGoodsData
                // broadcasts false on the next successful load.
                if (e.getCode() == 618) {
                    WgBus.post("SYSTEM_MAINTENANCE", true);
                }

                // Failure posts a new empty list, not dataList, so the observer receives nothing
                // to display even when items are cached.
                postValue(mainList, new ArrayList<>());

                if (NodeConfig.isDynamicCacheOpen()){
                    firstRefresh  = false;
                }

            }

            @Override
            public void onSuccess(DynamicBean data, boolean isCache) {
                // With the cache switch on, the first network result is delayed by 500 ms and
                // clears firstRefresh, while cached results and later network results are handled
                // at once.
                if (NodeConfig.isDynamicCacheOpen() && !isCache && firstRefresh){
                    firstRefresh = false;
                    WgApp.app.postDelayed(() -> loadGoodsListBeanSuccess(data,finalTime), 500);
                }else {
                    loadGoodsListBeanSuccess(data,finalTime);
                }
            }
        });
    }


    /**
     * After the list is handled, the load time is reported and a non-empty album banner is saved
     * on the user.
     */
    private void loadGoodsListBeanSuccess(DynamicBean data, String finalTime) {
        handleAllGoodsData(data, finalTime);
        SaStatisticUpload.traceAppLogTime("动态加载完成",System.currentTimeMillis());
        if (data != null && data.album != null && !TextUtils.isEmpty(data.album.banner)) {
            WgUser.getUser().setBanner(data.album.banner);
        }
    }

    /**
     * 获取商品总数
     */
    public void getCommodityCount() {
        getRepo().getCommodityCount(new HttpObserver<CommodityCountBean>("/commodity/api/v3/getCommodityCount") {
            @Override
            protected void onFailure(ApiException e) {
                postValue(commodityTotalCount,0);
            }

            @Override
            protected void onSuccess(CommodityCountBean commodityCountBean) {
                postValue(commodityTotalCount,commodityCountBean.commodityTotalCount);
            }
        });
    }

    /**
     * 获取相册列表
     */
    public void getAlbumList(int currentGoodsNum) {
        getRepo().getAlbumList(new HttpObserver<AlbumListBean>("/service/album/get_album_list.jsp") {
            @Override
            protected void onSuccess(AlbumListBean albumListBean) {
                boolean hasFriend = true;
                if (albumListBean == null || albumListBean.getResult() == null || albumListBean.getResult().getShop_list() == null || albumListBean.getResult().getShop_list().size() <= 1){
                    hasFriend = false;
                }

                if (!trackDynamicPagePv) {
                    queryUsageCapacity(currentGoodsNum, hasFriend);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * The filter label is "看全部" when neither mine nor starred is on, "看我的" for mine, and "看星标"
     * otherwise. Capacity values are -1.0 when unknown, and trackDynamicPagePv stops later calls
     * from sending the event again.
     */
    private void queryUsageCapacity(int currentGoodsNum, boolean hasFriend) {
        getRepo().queryUsageCapacity(new HttpObserver<UsageCapacityBean>("/dcloud/api/v3/capacity/queryUsageCapacity") {
            @Override
            protected void onSuccess(UsageCapacityBean data) {
                try {
                    SaStatisticUpload.albumDynPv(String.format("%s",currentGoodsNum),
                            hasFriend,
                            !isShowMine && !isAllStar ? "看全部" : isShowMine ? "看我的" :"看星标",
                            data != null ? data.getTotalCapacityGB() : -1.0,
                            data != null ? data.getStockCapacityGB() : -1.0,
                            data != null ? data.getIncrementalCapacityGB() : -1.0);

                    trackDynamicPagePv = true;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                SaStatisticUpload.albumDynPv(String.format("%s",currentGoodsNum),
                        hasFriend,
                        !isShowMine && !isAllStar ? "看全部" : isShowMine ? "看我的" :"看星标",
                        -1.0,
                        -1.0,
                        -1.0);

                trackDynamicPagePv = true;
            }
        });
    }

    /**
     * 处理全部动态数据
     */
    private void handleAllGoodsData(DynamicBean data, String finalTime) {
        WgBus.post("SYSTEM_MAINTENANCE", false);

        // Reset before the response is read; loadMoreGoodsListBean later sets it false once
        // pagination says there is no more.
        allIsLoadMore = true;
        dynamicBean = data;

        if (dynamicBean != null &&  dynamicBean.album != null) {
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_search_acceleration", dynamicBean.album.isSearchAcceleration ? "1" : "0");
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_high_definition", !dynamicBean.album.isHdSwitcher ? "0" : "1");

            //保存是否需要添加水印，供H5 js调用
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_watermark", dynamicBean.album.isWatermark ? WgUser.getUser().getShopId() : "");

            //itemPriceConfig 0：未开启，1：开启
            if (dynamicBean.album.autoIncreasePriceConfig != null) {
                // itemPriceConfig is 1 when a config exists and 0 otherwise, stored with the added
                // value and its type.
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("itemPriceConfig", dynamicBean.album.autoIncreasePriceConfig.isIsHaveConfig() ? 1 : 0);
                jsonObject.put("itemPriceAdd", dynamicBean.album.autoIncreasePriceConfig.getValue());
                jsonObject.put("itemPriceAddType", dynamicBean.album.autoIncreasePriceConfig.getType());
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_increasePriceConfig", jsonObject.toJSONString());
            } else {
                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_increasePriceConfig", "");
            }

            myCommidityCount = dynamicBean.album.myCommidityCount;

            if (searchOption != null) {
                searchOption.setVip(WgUser.isVip(dynamicBean.album.vipState));
                searchOption.setOpenImageSearch(dynamicBean.album.isOpenImageSearch);
            }

        }

        if (dynamicBean != null && dynamicBean.items != null && !dynamicBean.items.isEmpty()) {
            // postList holds the new head item only when its goods id differs from the cached
            // head; with an empty cache, or the same head, it stays empty.
            List<GoodsListBean> postList = new ArrayList<>();

            if (!dataList.isEmpty()) {
                GoodsListBean oldGoods = dataList.get(0);
                GoodsListBean newGoods = dynamicBean.items.get(0);
                if (!oldGoods.getGoods_id().equals(newGoods.getGoods_id())) {
                    //列表第一条不同时，只下发新的第一条
                    postList.add(newGoods);
                }
            }

            if (TextUtils.isEmpty(finalTime)) {
                dataList.clear();
                dataList.addAll(dynamicBean.items);
            } else {
                /*
                 * 下拉刷新需要结合旧列表
                 */
                updateAllData(dynamicBean);
            }

            setTodayNotShowFlag();

            postValue(mainList, postList);

            setDynamicClueList(true);

        } else {
            postValue(mainList,new ArrayList<>());
        }

    }

    /**
     * Response items come first in response order, followed by cached items whose id was not
     * returned, in their previous order. Example: cached [a, b, c] and response [d, b] give [d, b,
     * a, c], with b taken from the response.
     */
    private void updateNewData(DynamicNew dynamicNew) {
        Map<String, DynamicNew.NewCommodity> oldMap = getNewListBeanMap();
        LinkedList<DynamicNew.NewCommodity> linkedList = new LinkedList<>();
        DynamicNew.NewCommodity oldDateItem;
        for (DynamicNew.NewCommodity item : dynamicNew.albumNewCommodityList) {
            oldDateItem = oldMap.get(item.id);
            if (oldDateItem != null) {
                oldMap.remove(item.id);
            }
            linkedList.add(item);
        }
        dataNewList.clear();
        dataNewList.addAll(linkedList);
        dataNewList.addAll(oldMap.values());
    }

    /**
     * Same merge for the all-goods list, keyed by goods id; for duplicate cached ids only one
     * entry survives because the map keeps one value per key.
     */
    private void updateAllData(DynamicBean dynamicBean) {
        Map<String, GoodsListBean> oldMap = getGoodsListBeanMap();
        LinkedList<GoodsListBean> linkedList = new LinkedList<>();
        GoodsListBean oldDateItem;
        for (GoodsListBean item : dynamicBean.items) {
            oldDateItem = oldMap.get(item.getGoods_id());
            if (oldDateItem != null) {
                oldMap.remove(item.getGoods_id());
            }
            linkedList.add(item);
        }
        dataList.clear();
        dataList.addAll(linkedList);
        dataList.addAll(oldMap.values());
    }

    /**
     * Time of the last new-items request; -1 forces the next request to be a full replace.
     */
    private long newRefreshTime;

    /**
     * Uses the same refresh window as loadGoodsListBean, based on dynamicNewBean.refreshWaitTime
     * and the head item's updateTime. An empty or null response reposts the cached list and leaves
     * dynamicNewBean unchanged, so paging continues from the previous answer.
     */
    public void loadNewGoodsListBean() {
        String timeStamp = "";
        if(dynamicNewBean != null && !dataNewList.isEmpty() && newRefreshTime != -1L){
            if(System.currentTimeMillis() - newRefreshTime < dynamicNewBean.refreshWaitTime * 1000L){
                timeStamp = "" + dataNewList.get(0).updateTime;
            }
        }
        newRefreshTime = System.currentTimeMillis();
        String finalTime = timeStamp;
        getRepo().getNewListBean(timeStamp, 0, isNewStar, new HttpObserver<DynamicNew>("/portal/api/v3/album/listAlbumNewCommodity") {
            @Override
            protected void onFailure(ApiException e) {
                postValue(mainNewList, dataNewList);
            }

            @Override
            protected void onSuccess(DynamicNew dynamicNewBean) {
                newIsLoadMore = true;
                if (dynamicNewBean == null || dynamicNewBean.albumNewCommodityList == null || dynamicNewBean.albumNewCommodityList.isEmpty()) {
                    postValue(mainNewList, dataNewList);
                    return;
                }

                DynamicViewModel.this.dynamicNewBean = dynamicNewBean;
                Log.e("finalTime", finalTime + "-----------");

                if (TextUtils.isEmpty(finalTime)) {
                    dataNewList.clear();
                    dataNewList.addAll(dynamicNewBean.albumNewCommodityList);
                } else {
                    /*
                     * 下拉刷新需要结合旧列表
                     */
                    updateNewData(dynamicNewBean);
                }

                postValue(mainNewList, dataNewList);
            }
        });
    }

    /**
     * data is normally JSON for a GoodsListBean; when it does not parse, has no goods id or
     * throws, it is treated as a bare goods id. For the user's own album, share times are matched
     * on materialId, for other albums on the parent material id, and otherwise on sourceId.
     * is_added is copied only when true, so a cached true is never reset here.
     */
    public void updateGoodsShareTime(String data) {
        if(TextUtils.isEmpty(data))return;
        try {
            GoodsListBean gl = GsonUtils.parseJSON(data, GoodsListBean.class);

            if (gl == null || TextUtils.isEmpty(gl.getGoods_id())) {
                updateGoodsShareTimeById(data);
            } else {
                GoodsListBean originGoodsListBean = getGoodsListBeanMap().get(gl.getGoods_id());
                if (originGoodsListBean != null) {
                    //判断是否是我的商品
                    if(gl.isIs_my_album()) {
                        if (originGoodsListBean.hasSource() && gl.getMaterialShareTimeList() != null && gl.getMaterialShareTimeList().size() > 0) {
                            updateShareTimeByMaterialId(originGoodsListBean, gl);
                        } else if (originGoodsListBean.hasSource() && gl.getSourceList() != null && gl.getSourceList().size() > 0) {
                            updateShareTimeBySourceId(originGoodsListBean, gl);
                        }
                    } else {
                        if (originGoodsListBean.hasSource() && gl.getMaterialShareTimeList() != null && gl.getMaterialShareTimeList().size() > 0) {
                            updateShareTimeByParentId(originGoodsListBean, gl);
                        } else if (originGoodsListBean.hasSource() && gl.getSourceList() != null && gl.getSourceList().size() > 0) {
                            updateShareTimeBySourceId(originGoodsListBean, gl);
                        }

                        //更新分销标识
                        originGoodsListBean.setDistributionAgentMark(gl.isDistributionAgentMark());

                        //素材id为空时更新来源
                        if(TextUtils.isEmpty(gl.getMaterialId())){
                            originGoodsListBean.setFrom(gl.getFrom());
                        }
                    }
                    originGoodsListBean.setShare_time(gl.getShare_time());
                    originGoodsListBean.setOld_share_time(gl.getOld_share_time());
                    originGoodsListBean.forwardTime = gl.forwardTime;
                    //是否添加至相册
                    if (gl.isIs_added()) {
                        originGoodsListBean.setIs_added(gl.isIs_added());
                    }

                    originGoodsListBean.setMyItemDistributionAgentMark(gl.isMyItemDistributionAgentMark());

                    postValue(positionNotify,dataList.indexOf(originGoodsListBean));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateGoodsShareTimeById(data);
        }
    }

    /**
     * Marks the item as just shared by setting both share times to the text "1分钟前" and is_added to
     * true, then posts its index; an unknown id does nothing.
     */
    public void updateGoodsShareTimeById(String goodsId) {
        GoodsListBean goodsListBean = getGoodsListBeanMap().get(goodsId);
        if (goodsListBean != null) {
            goodsListBean.setShare_time("1分钟前");
            goodsListBean.setOld_share_time("1分钟前");
            goodsListBean.setIs_added(true);

            goodsListBean.setMyItemDistributionAgentMark(goodsListBean.isMyItemDistributionAgentMark());

            postValue(positionNotify,dataList.indexOf(goodsListBean));
        }
    }

    /**
     * Every cached source is compared with every material, so a source takes the values of the
     * last material whose parent id matches.
     */
    private void updateShareTimeByParentId(GoodsListBean originGoodsListBean, GoodsListBean gl) {
        for (GoodsSource originGoodsSource : originGoodsListBean.getSourceList()) {
            for (MaterialBean materialBean : gl.getMaterialShareTimeList()) {
                if(originGoodsSource.getSourceId().equals(materialBean.getParentMaterialId())) {
                    originGoodsSource.setShareTime(materialBean.getShareTime());
                    originGoodsSource.setOld_share_time(materialBean.getOld_share_time());
                    originGoodsSource.setForwardTime(materialBean.getForwardTime());
                }
            }
        }
    }

    /**
     * Matches cached sources to the response's sources on the same sourceId.
     */
    private void updateShareTimeBySourceId(GoodsListBean originGoodsListBean, GoodsListBean gl) {
        for (GoodsSource originGoodsSource : originGoodsListBean.getSourceList()) {
            for (GoodsSource goodsSource : gl.getSourceList()) {
                if(originGoodsSource.getSourceId().equals(goodsSource.getSourceId())) {
                    originGoodsSource.setShareTime(goodsSource.getShareTime());
                    originGoodsSource.setOld_share_time(goodsSource.getOld_share_time());
                    originGoodsSource.setForwardTime(goodsSource.getForwardTime());
                }
            }
        }
    }

    /**
     * Matches cached sources to materials on materialId, which the caller uses for the user's own
     * album.
     */
    private void updateShareTimeByMaterialId(GoodsListBean originGoodsListBean, GoodsListBean gl) {
        for (GoodsSource originGoodsSource : originGoodsListBean.getSourceList()) {
            for (MaterialBean materialBean : gl.getMaterialShareTimeList()) {
                if(originGoodsSource.getSourceId().equals(materialBean.getMaterialId())) {
                    originGoodsSource.setShareTime(materialBean.getShareTime());
                    originGoodsSource.setOld_share_time(materialBean.getOld_share_time());
                    originGoodsSource.setForwardTime(materialBean.getForwardTime());
                }
            }
        }
    }

    /**
     * Items from the user's own album are replaced entirely through updateGoods; other items only
     * get their forward time, source and marks patched.
     */
    public void onSaveRefreshGoodsItem(String data) {
        GoodsListBean gl = GsonUtils.parseJSON(data, GoodsListBean.class);
        if(gl.isIs_my_album()){
            updateGoods(gl);
        } else {
            updateGoodsForwardTime(gl);
        }
    }

    public interface SubscribeCallback {
        void success();
    }
    /**
     * Shared-album info from the last share, read by showToast and getToastContent.
     */
    private AlbumInfo saveAlbumInfo;
    /**
     * While the share activity flag is not set, the toast check runs after 500 ms; otherwise it
     * waits for onMoveTaskToFront.
     */
    public void onSaveAlbumInfo(AlbumInfo albumInfo) {
        this.saveAlbumInfo = albumInfo;
        boolean hasShareActivity = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "SHARE_ACTIVITY_IS_SHARE", false);
        if(!hasShareActivity){
            WgApp.app.postDelayed(this::showToast, 500);
        }
    }

    /**
     * With the share flag set and album info present, the toast check runs after 300 ms and the
     * flag is cleared. Otherwise the saved share-panel map is read. Example: mShareType "2" with
     * hasSources "1" gives module "2" and isBatchShare true, so showFloatingViewToast shows
     * nothing. The panel key is then emptied.
     */
    public void onMoveTaskToFront() {
        try {
            boolean hasShareActivity = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "SHARE_ACTIVITY_IS_SHARE", false);
            if(hasShareActivity && saveAlbumInfo != null){
                WgApp.app.postDelayed(this::showToast, 300);
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHARE_ACTIVITY_IS_SHARE", false);
            } else {
                String data = PrefsUtils.loadPrefString(WgApp.app.getApp(), "TAG_SHARE_PANEL", "");
                if (!TextUtils.isEmpty(data)) {
                    Map<String, String> hashMap = GsonUtils.parseJSON(data, new TypeReference<HashMap<String, String>>() {
                    }.getType());
                    if (hashMap != null) {
                        String shareTypeStr = hashMap.get("mShareType");
                        String hasSources = hashMap.get("hasSources");
                        String albumId = hashMap.get("albumId");
                        // A missing mShareType stays -1, which makes the share count as not batch.
                        int shareType = -1;
                        if (shareTypeStr != null) {
                            shareType = Integer.parseInt(shareTypeStr);
                        }
                        boolean isHasSource = false;
                        if (!TextUtils.isEmpty(hasSources) && "1".equals(hasSources)) {
                            isHasSource = true;
                        }
                        boolean isBatchShare = shareType >= 0 && isHasSource;
                        int module = shareType;
                        WgApp.app.postDelayed(() -> getShareToastContent("" + module, isBatchShare, albumId), 300);
                    }
                }
                PrefsUtils.savePrefString(WgApp.app.getApp(), "TAG_SHARE_PANEL", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an item already cached under the post's item id gets its sources updated.
     */
    public void refreshGoodsSources(PostSourceBean postSourceBean) {
        GoodsListBean originGoodsListBean = getGoodsListBeanMap().get(postSourceBean.getItemId());
        if (originGoodsListBean != null) {
            GoodsSourceFuncUtil.getInstance().updateGoodsSource(originGoodsListBean, postSourceBean);
        }
    }

    /**
     * LinkedHashMap.put on an existing key keeps the key's position, so the new item takes the old
     * item's place while keeping its clue and SVIP status. dataList is rebuilt from the map in the
     * same order. An unknown item triggers a full reload only outside the starred view and near
     * the top of the list.
     */
    public void updateGoods(GoodsListBean data) {
        if(data == null || TextUtils.isEmpty(data.getGoods_id()))return;

        Map<String, GoodsListBean> oldMap = getGoodsListBeanMap();
        GoodsListBean oldGoodsListBean = oldMap.get(data.getGoods_id());
        if(oldGoodsListBean != null){
            data.setClue(oldGoodsListBean.getClue());//保持clue引用
            data.setSVipStatus(oldGoodsListBean.getSVipStatus());//保持svip状态
            oldMap.put(data.getGoods_id(), data);

            dataList.clear();
            dataList.addAll(oldMap.values());
            postValue(positionNotify,dataList.indexOf(data));
        }else if(!isAllStar && mainScrollY <= 10){
            loadGoodsListBean();
        }
    }

    /**
     * Returns the item's index, or 0 when the goods id is not cached.
     */
    public int refreshSetTopGoods(GoodsListBean data) {
        int position = getIndexByGoodsId(data.getGoods_id());
        if (position == -1) return 0;

        dataList.get(position).setIsTop(data.getIsTop());
        return position;
    }

    /**
     * Only with the new-interaction node on, an empty list is posted so the view can show its
     * empty state.
     */
    public void checkEmpty() {
        if (!NodeConfig.isDynamicNewInteractionOpen()){
            return;
        }

        if (dataList == null || dataList.isEmpty()){
            postValue(mainList,dataList);
        }
    }

    /**
     * Copies only the favourite state onto the cached item; returns 0 when the goods id is not
     * cached.
     */
    public int refreshCollectGoods(GoodsListBean data) {
        int position = getIndexByGoodsId(data.getGoods_id());
        if (position == -1) return 0;

        dataList.get(position).isFavourite = data.isFavourite;
        return position;
    }

    /**
     * Copies only the subscribed state; returns 0 when the goods id is not cached.
     */
    public int refreshMXSubscribe(GoodsListBean data) {
        int position = getIndexByGoodsId(data.getGoods_id());
        if (position == -1) return 0;

        dataList.get(position).setSubcribed(data.isSubcribed());
        return position;
    }

    /**
     * Replaces the cached item but keeps its clue and SVIP status, matching what updateGoods
     * carries over; returns 0 when not found.
     */
    public int refreshSourceList(GoodsListBean data) {
        int position = getIndexByGoodsId(data.getGoods_id());
        if (position == -1) return 0;

        GoodsListBean oldGoodsListBean = dataList.get(position);
        data.setClue(oldGoodsListBean.getClue());
        data.setSVipStatus(oldGoodsListBean.getSVipStatus());
        dataList.set(position,data);
        return position;
    }

    /**
     * Returns 0 and removes nothing when the goods id is not cached.
     */
    public int removeGoodsForGoodsId(String goodsId) {
        int position = getIndexByGoodsId(goodsId);
        if (position == -1) return 0;

        dataList.remove(position);
        return position;
    }

    /**
     * Linear search returning the first index with the goods id, or -1.
     */
    private int getIndexByGoodsId(String goodsId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (goodsId.equals(dataList.get(i).getGoods_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the forward time to "1分钟前" and copies is_added, source and both distribution marks onto
     * the cached item, then posts its index.
     */
    private void updateGoodsForwardTime(GoodsListBean data) {
        if(data == null || TextUtils.isEmpty(data.getGoods_id()))return;

        Map<String, GoodsListBean> oldMap = getGoodsListBeanMap();
        GoodsListBean oldGoodsListBean = oldMap.get(data.getGoods_id());
        if(oldGoodsListBean != null){
            oldGoodsListBean.forwardTime = "1分钟前";
            oldGoodsListBean.setIs_added(data.isIs_added());

            //同步来源
            oldGoodsListBean.setFrom(data.getFrom());
            oldGoodsListBean.setMyItemDistributionMark(data.isMyItemDistributionMark());


            oldGoodsListBean.setMyItemDistributionAgentMark(data.isMyItemDistributionAgentMark());
            postValue(positionNotify,dataList.indexOf(oldGoodsListBean));
        }
    }

    /**
     * Insertion order follows dataList; a duplicate goods id keeps its first position with the
     * last item's value.
     */
    private Map<String, GoodsListBean> getGoodsListBeanMap() {
        Map<String, GoodsListBean> map = new LinkedHashMap<>();
        for (GoodsListBean item : dataList) {
            map.put(item.getGoods_id(), item);
        }
        return map;
    }

    private Map<String, DynamicNew.NewCommodity> getNewListBeanMap() {
        Map<String, DynamicNew.NewCommodity> map = new LinkedHashMap<>();
        for (DynamicNew.NewCommodity item : dataNewList) {
            map.put(item.id, item);
        }
        return map;
    }

    public boolean isUnfollowFlag;
    /**
     * Stops a second page request from starting while one is in flight; each exit path of
     * loadMoreGoodsListBean sets it back to true.
     */
    private final AtomicBoolean isGoodsLoadMoreFinish = new AtomicBoolean(true);

    /**
     * When no page data exists or the server says there is no more, the list is reposted and no
     * request is made; allIsLoadMore turns false only if pagination was actually present.
     * Otherwise the next page, cursored by pageTimestamp with page flag 1, is appended, flagged
     * and posted.
     */
    public void loadMoreGoodsListBean() {
        if (!isGoodsLoadMoreFinish.get()) return;
        isGoodsLoadMoreFinish.set(false);

        if (dynamicBean == null || dynamicBean.pagination == null || !dynamicBean.pagination.isLoadMore) {

            if (dynamicBean != null && dynamicBean.pagination != null)
                allIsLoadMore = false;

            isGoodsLoadMoreFinish.set(true);
            postValue(mainList, dataList);
            return;
        }
        getRepo().getMoments("" + dynamicBean.pagination.pageTimestamp, 1, isAllStar, isShowMine, distributionAgentMark, new HttpObserver<DynamicBean>("/portal/api/v3/album/albumMoments") {
            @Override
            protected void onSuccess(DynamicBean dynamicBean) {
                try {
                    DynamicViewModel.this.dynamicBean = dynamicBean;
                    allIsLoadMore = DynamicViewModel.this.dynamicBean.pagination.isLoadMore;
                    dataList.addAll(dynamicBean.items);

                    setTodayNotShowFlag();

                    postValue(mainList, dataList);
                    isGoodsLoadMoreFinish.set(true);

                    //监听加载更多 clue显示
                    if (mClueList != null && mClueList.size() != 0 && clueIndex >= mClueList.size()) {
                        return;
                    }

                    setDynamicClueList(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                postValue(mainList, dataList);
                isGoodsLoadMoreFinish.set(true);
            }
        });
    }

    /**
     * The cursor is the updateTime of the last cached item, or an empty string when the list is
     * empty.
     */
    public void loadMoreNewGoodsListBean() {
        if (dynamicNewBean == null || !dynamicNewBean.isLoadMore) {
            if (dynamicNewBean != null) newIsLoadMore = false;
            postValue(mainNewList, dataNewList);
            return;
        }

        String updateTime = "";
        if (!dataNewList.isEmpty()) {
            updateTime = "" + dataNewList.get(dataNewList.size() - 1).updateTime;
        }

        getRepo().getNewListBean(updateTime, 1, isNewStar, new HttpObserver<DynamicNew>("/portal/api/v3/album/listAlbumNewCommodity") {
            @Override
            protected void onSuccess(DynamicNew dynamicNewBean) {
                DynamicViewModel.this.dynamicNewBean = dynamicNewBean;
                newIsLoadMore = DynamicViewModel.this.dynamicNewBean.isLoadMore;
                if (dynamicNewBean.albumNewCommodityList != null)
                    dataNewList.addAll(dynamicNewBean.albumNewCommodityList);

                postValue(mainNewList, dataNewList);
            }

            @Override
            protected void onFailure(ApiException e) {
                postValue(mainNewList, dataNewList);
            }
        });
    }


    /**
     * 标记今日不再显示
     */
    private void setTodayNotShowFlag() {
        Map<String, String> shopIdMap = new HashMap<>();
        GoodsListBean preCommodity = null;
        int sameShopCount = 0;
        for (GoodsListBean goodsListBean : dataList) {
            //今日不再显示 已经添加 不在重复添加
            if (!shopIdMap.isEmpty() && !TextUtils.isEmpty(shopIdMap.get(goodsListBean.getShop_id()))) {
                goodsListBean.todayNotShowFlag = false;
                preCommodity = goodsListBean;
                continue;
            }

            if (preCommodity != null && preCommodity.getShop_id().equals(goodsListBean.getShop_id())) {
                sameShopCount++;
                if (sameShopCount == 9) {
                    //isAllStar, isShowMine 星标，我的相册中不展示
                    goodsListBean.todayNotShowFlag = !isAllStar && !isShowMine;
                    shopIdMap.put(goodsListBean.getShop_id(), goodsListBean.getShop_id());
                }
            } else {
                sameShopCount = 0;
            }

            if (goodsListBean.isClickNotShowToday) {
                goodsListBean.todayNotShowFlag = false;
            }
            preCommodity = goodsListBean;
        }
    }

    /**
     * Clue config from the last callback, and how many of its clues have been placed or found in
     * slots.
     */
    private List<ClueConfigBean.Clue> mClueList;
    private int clueIndex;

    /*
     *拉取线索配置列表api，设置间隔多少条进行设置vip线索入口
     */

    public void setDynamicClueList(boolean isNotRereshItem) {
        try {
            ClueManager.getInstance().getDynamicClueConfig(isNotRereshItem, mlist -> {
                if (mlist == null || mlist.size() == 0)
                    return;

                if (dataList == null || dataList.size() == 0)
                    return;

                mClueList = mlist;
                // A fresh load (isNotRereshItem true) or a short list clears all clues first so
                // stale ones from the previous list do not remain.
                if (isNotRereshItem || dataList.size() <= CLUE_INTERVAL_COUNT) {
                    //刷新时 / 小于4条数据 需要清空原始数据
                    for (GoodsListBean goodsListBean : dataList) {
                        goodsListBean.setClue(null);
                    }
                }

                clueIndex = 0;
                if (dataList.size() > CLUE_INTERVAL_COUNT) {
                    for (int i = 0; i < dataList.size(); i++) {
                        GoodsListBean goodsListBean = dataList.get(i);
                        if ((i + 1) % CLUE_INTERVAL_COUNT == 0) {
                            //满足间隔 设置线索
                            if (goodsListBean.getClue() != null) {
                                clueIndex++;
                            } else {
                                if (clueIndex >= mClueList.size()) {
                                    break;
                                }
                                goodsListBean.setClue(mClueList.get(clueIndex));
                                clueIndex++;
                                // A clue slot does not also show the today-not-show entry.
                                goodsListBean.todayNotShowFlag = false;
                            }
                        } else {
                            //不满足间隔 清除所有线索投放标识
                            if (goodsListBean.getClue() != null) {
                                goodsListBean.setClue(null);
                            }
                        }
                    }
                } else { //如果个数太少 在最后一条添加clue
                    ClueConfigBean.Clue clueItem = mClueList.get(clueIndex);
                    if (clueItem != null) {
                        GoodsListBean goodsListBean = dataList.get(dataList.size() - 1);
                        clueItem.setEnd(true);
                        goodsListBean.setClue(clueItem);
                        goodsListBean.todayNotShowFlag = false;
                    }
                }
                postValue(notifyAll,true);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long bannerLoadTime;
    private long quickButtonsLoadTime;

    /**
     * Runs the main banner and quick-button loaders, each with its own throttle.
     */
    public void loadBannerList() {
        toLoadBannerList();
        loadQuickButtons();
    }

    /**
     * 主图广告
     */
    private void toLoadBannerList() {
        if(mBannerBean != null && System.currentTimeMillis() - bannerLoadTime < mBannerBean.getIntervalMinutes()){
            return;
        }
        bannerLoadTime = System.currentTimeMillis();
        getRepo().getBannerListCacheAndNet(new HttpCacheAndNetFuncObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            public void onFailure(ApiException e) {
                NLog.e("loadBannerList",e.getMsg());
                postValue(bannerLiveData, bannerBodies);
            }

            @Override
            public void onSuccess(BannerBean data, boolean isCache) {
                if (data != null && data.bannerList != null && !data.bannerList.isEmpty()) {
                    mBannerBean = data;
                    bannerBodies.clear();
                    bannerBodies.addAll(data.bannerList);
                }
                // A cached result with the cache switch on is set at once with setValue, so the
                // first frame already has banners; other results use postValue.
                if (NodeConfig.isDynamicCacheOpen() && isCache){
                    setValue(bannerLiveData, bannerBodies);
                }else {
                    postValue(bannerLiveData, bannerBodies);
                }
            }
        }, "21");
    }

    /**
     * 弹窗广告
     */
    public void loadDialogAd() {
        getRepo().getBannerList(new HttpObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("loadBannerList", e.getMsg());
                setValue(diaLogAdLiveData, null);
            }

            @Override
            protected void onSuccess(BannerBean data) {
                if (data != null && data.bannerList != null && !data.bannerList.isEmpty()) {
                    setValue(diaLogAdLiveData, data.bannerList);
                } else {
                    setValue(diaLogAdLiveData, null);
                }
            }
        }, "23");
    }

    /**
     * 动态tab广告
     */
    private void loadTabAd() {
        getRepo().getBannerList(new HttpObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("loadBannerList", e.getMsg());
            }

            @Override
            protected void onSuccess(BannerBean data) {
                if (data != null && data.bannerList != null && !data.bannerList.isEmpty()) {
                    setValue(tabAdLiveData, data.bannerList);
                }
            }
        }, "24");
    }

    /**
     * 添加菜单广告
     */
    public void loadAddMenuAd() {
        getRepo().getBannerList(new HttpObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("loadBannerList 25", e.getMsg());
            }

            @Override
            protected void onSuccess(BannerBean data) {
                if (data != null && data.bannerList != null && !data.bannerList.isEmpty()) {
                    setValue(addMenuAdLiveData, data.bannerList);
                }else {
                    setValue(addMenuAdLiveData, null);
                }
            }
        }, "25");
    }


    /**
     * 快捷按钮广告
     */
    private void loadQuickButtons() {
        if(mQuickButtonsBean != null && System.currentTimeMillis() - quickButtonsLoadTime < mQuickButtonsBean.getIntervalMinutes()){
            return;
        }
        quickButtonsLoadTime = System.currentTimeMillis();
        getRepo().getBannerListCacheAndNet(new HttpCacheAndNetFuncObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            public void onFailure(ApiException e) {
                NLog.e("loadBannerList",e.getMsg());
                postValue(quickButtonsLiveData, quickButtons);
            }

            @Override
            public void onSuccess(BannerBean bean, boolean isCache) {
                mQuickButtonsBean = bean;
                quickButtons.clear();
                if (NodeConfig.isDynamicNewInteractionOpen()){
                    formatQuickButtons(bean);
                    return;
                }

                if (bean != null && bean.bannerList != null && !bean.bannerList.isEmpty()) {
                    quickButtons.addAll(bean.bannerList);
                }
                postValue(quickButtonsLiveData, quickButtons);
            }
        }, "28");
    }

    /**
     * Shared lists posted as the same instances each time, so observers see later changes to them.
     */
    public List<com.elronor.home.model.bean.BannerBody> bannerBodies = new ArrayList<>();
    public List<com.elronor.home.model.bean.BannerBody> quickButtons = new ArrayList<>();

    /**
     * 整理快捷按钮数据，有提示文案时插在最前
     */
    private void formatQuickButtons(BannerBean bean) {

        if (bean == null){
            postValue(quickButtonsLiveData, quickButtons);
            return;
        }

        if (bean.bannerList == null || bean.bannerList.isEmpty()){
            postValue(quickButtonsLiveData, quickButtons);
            return;
        }

        if (!TextUtils.isEmpty(bean.getTipContent())){
            com.elronor.home.model.bean.BannerBody tipContent = new com.elronor.home.model.bean.BannerBody();
            tipContent.setItemType(1);
            tipContent.adsName = bean.getTipContent();
            quickButtons.add(tipContent);
        }

        quickButtons.addAll(bean.bannerList);
        postValue(quickButtonsLiveData, quickButtons);
    }

    /**
     * 开屏广告
     */
    public void loadSplashAd() {
        if(System.currentTimeMillis() - SplashAdsManager.getInstance().getSplashAdsLastLoadTime() < SplashAdsManager.getInstance().getSplashAdsLoadIntervalTime()){
            return;
        }
        SplashAdsManager.getInstance().saveSplashAdsLoadTime();
        getRepo().getBannerList(new HttpObserver<BannerBean>("/increase/api/v3/popularity/homePageAds/getBannerList") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("loadBannerList", e.getMsg());
            }

            @Override
            protected void onSuccess(BannerBean data) {
                SplashAdsManager.getInstance().saveSplashAds(data);
            }
        }, "29");
    }

    public BaseTimer friendTimer = new BaseTimer();
    /**
     * Friends without the user's own album, followed by one action cell and, when room allows, the
     * own-album cell.
     */
    public List<FriendBean.Friend> friendList = new ArrayList<>();

    public void loadFriendData(Context context) {
        toLoadFriendData(context);
    }

    /**
     * Cached and network results both rebuild the friend list through setFollowData; failure
     * reposts the current list after a toast.
     */
    public void toLoadFriendData(Context context) {
        getRepo().friendListCacheAndNet(new HttpCacheAndNetFuncObserver<FriendBean>("/portal/api/v3/album/friendsList") {
            @Override
            public void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
                postValue(friendBeanLiveData, friendList);
            }

            @Override
            public void onSuccess(FriendBean data, boolean isCache) {
                handleFriendData(data, context);
            }
        });
    }

    public void handleFriendData(FriendBean data, Context context) {
        setFollowData(context, data);
    }

    /**
     * Posts true when the view is recorded and false, after a toast, when it fails.
     */
    public void friendView(String albumId) {
        getRepo().friendView(albumId, new HttpObserver<BaseBean>("/portal/api/v3/album/friendView") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
                postValue(friendViewLiveData, false);
            }

            @Override
            protected void onSuccess(BaseBean baseBean) {
                postValue(friendViewLiveData, true);
            }
        });
    }

    private FriendBean.Friend myAlbum;
    /**
     * data must not be null. size counts every returned entry, the user's own album included. The
     * own album is added last unless size is not 1 and isShowMyAlbumView reports the strip is too
     * wide. The action cell is "查看更多" when the server has more, otherwise "邀请商家". Finishing counts
     * "handleFriendData" for the guide.
     */
    public void setFollowData(Context context, FriendBean data) {
        friendList.clear();
        int size = data.friendList == null || data.friendList.isEmpty() ? 0 : data.friendList.size();
        for (int i = 0; i < size; i++) {
            FriendBean.Friend bean = data.friendList.get(i);

            if (bean.isMyAlbum == 1){
                myAlbum = bean;
                bean.albumName = "我的相册";
            }else {
                friendList.add(bean);
            }

        }
        FriendBean.Friend cell = new FriendBean.Friend();
        if (data.isShowMore) {
            cell.isMore = true;
            cell.albumName = "查看更多";
        } else {
            cell.isAdd = true;
            cell.albumName = "邀请商家";
        }
        friendList.add(cell);

        if (size != 1 && isShowMyAlbumView(context,size)){
            //去掉我的相册
        }else {
            //我的相册放在最后
            FriendBean.Friend myAlbumCell = getMyAlbumFollowBean();
            friendList.add(myAlbumCell);
        }

        postValue(followSize, size);
        postValue(friendBeanLiveData, friendList);

        countGuideDependent("handleFriendData");
    }

    /**
     * Reuses the server's own-album entry, kept across loads once seen, with publishFlag and
     * isStar reset to 0; otherwise builds a cell from the current user's shop id and avatar.
     */
    public FriendBean.Friend getMyAlbumFollowBean() {
        if (myAlbum != null){
            myAlbum.publishFlag = 0;
            myAlbum.isStar = 0;
            return myAlbum;
        }

        FriendBean.Friend myAlbumCell = new FriendBean.Friend();
        myAlbumCell.albumName = "我的相册";
        myAlbumCell.albumId = WgUser.getUser().getShopId();
        myAlbumCell.albumIcon = WgUser.getUser().getAvatarUrl();
        return myAlbumCell;
    }

    /**
     * 我的相册是否展示
     *
     */
    public boolean isShowMyAlbumView(Context context, int size) {
        int dp32 = 32;
        int dp64 = 64;
        int NT64 = dp64;
        int screenWidth = HomeUtils.getScreenWidth(context) - HomeUtils.dip2px(context, dp32) - HomeUtils.dip2px(context, dp64);
        boolean showMyAlbumView = HomeUtils.dip2px(context, NT64) * size > screenWidth;
        return showMyAlbumView;
    }

    public BaseTimer bannerTimer = new BaseTimer();

    /**
     * 保存订阅
     */
    public void saveSubscribeToApp(String itemId,String marketingActivityId,int actitvityType,String channelplate,String msgchannel,SubscribeCallback callback) {
        getRepo().saveSubscribeToApp(itemId, marketingActivityId, actitvityType, channelplate,msgchannel, new HttpObserver<BaseBean>("/marketing/api/v3/templateMsg/saveSubscribeToApp") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
            }

            @Override
            protected void onSuccess(BaseBean baseBean) {
                ToastUtils.showShort("订阅成功");
                if (callback != null){
                    callback.success();
                }
            }
        });
    }


    /**
     * 关注上新蒙版引导
     */
    public void countGuideDependent(String key) {
        List<String> guideCounter = friendsMaskGuide.getValue();
        if (guideCounter == null) return;

        if (guideCounter.contains(key)) return;
        guideCounter.add(key);

        setValue(friendsMaskGuide, guideCounter);
    }

    /**
     * Runs only after the share activity has finished. The "switch_toast_tip" switch chooses
     * between a server-configured floating toast and, when the switch is off or the request fails,
     * a plain "转发成功" toast that is skipped for the user's own album.
     */
    private void showToast() {
        if (!BaseActivity.checkActivityIsFinished(Shadow.getService(ICommonService.class).getShareActivityClassName())){
            return;
        }

        getRepo().getIsSwitch(new HttpObserver<Boolean>("/increase/api/v3/dict/isSwitch") {
            @Override
            protected void onSuccess(Boolean result) {
                if (result){
                    getToastContent();
                }else {
                    if (saveAlbumInfo != null){
                        if (!saveAlbumInfo.isMyAlbum) {
                            ToastUtils.showShort("转发成功");
                        }
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                if (saveAlbumInfo != null){
                    if (!saveAlbumInfo.isMyAlbum) {
                        ToastUtils.showShort("转发成功");
                    }
                }
            }
        }, "switch_toast_tip");
    }

    /**
     * The share counts as a batch when more than one source was shared and shareType is 0 or more;
     * showFloatingViewToast shows nothing for batches.
     */
    private void getToastContent() {
        getRepo().getToastContent(saveAlbumInfo, new HttpObserver<ToastConfigBean>("/increase/api/v3/user/tip/getToastContent") {

            @Override
            protected void onSuccess(ToastConfigBean data) {

                boolean isBatchShare = false;
                if (saveAlbumInfo != null && saveAlbumInfo.sourceList != null && saveAlbumInfo.sourceList.size() > 1 && saveAlbumInfo.shareType >= 0) {
                    isBatchShare = true;
                }

                showFloatingViewToast(data, isBatchShare);
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    private void getShareToastContent(String module,boolean isBatchShare,String albumId) {
        getRepo().getShareToastContent(module, albumId, new HttpObserver<ToastConfigBean>("/increase/api/v3/user/tip/getToastContent") {

            @Override
            protected void onSuccess(ToastConfigBean data) {
                showFloatingViewToast(data, isBatchShare);
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

    /**
     * Batch shares show nothing. After the batch-share-finish dialog flag has been set, the
     * "guidePublishShare" and "guideShare" toast types are also suppressed; other types show on
     * the top activity.
     */
    private void showFloatingViewToast(ToastConfigBean data, boolean isBatchShare) {
        if (isBatchShare){
            return;
        }

        if (PrefsUtils.loadPrefBoolean(WgApp.app.getApp(),"SHOW_BATCH_SHARE_FINISH_DIALOG",false)){
            if (!TextUtils.isEmpty(data.getType())){
                if ("guidePublishShare".equals(data.getType()) || "guideShare".equals(data.getType()) ){
                    return;
                }
            }
        }

        FloatingViewToast.show(BaseActivity.topActivity(), data);
    }

    /**
     * Stores the "switch_share_sources" value in preferences, with false on failure.
     */
    public void getShareSourcesSwitch() {
        getRepo().getIsSwitch(new HttpObserver<Boolean>("/increase/api/v3/dict/isSwitch") {
            @Override
            protected void onSuccess(Boolean closeBatchShareSources) {
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "CLOSE_BATCH_SHARE_SOURCES", closeBatchShareSources);
            }

            @Override
            protected void onFailure(ApiException e) {
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(),"CLOSE_BATCH_SHARE_SOURCES", false);
            }
        }, "switch_share_sources");
    }

    /**
     * The result object is stored as user tag config, and also as pop-notice config when the
     * new-interaction node is off; a response without "result" changes nothing.
     */
    public void queryUsrTag() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryUsrTag(), new HttpObserver<JSONObject>("/shop/api/v3/shopInfo/queryUsrTag") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (!TextUtils.isEmpty(result.toString())) {
                            if (!NodeConfig.isDynamicNewInteractionOpen()) {
                                PopNoticeManager.savePopNoticeConfig(result.toString());
                            }
                            //保存用户标签数据
                            WgUser.saveUserTagConfig(result.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * 获取文案信息
     *
     */
    public void getUserTipList() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserTipList(), new HttpObserver<JSONObject>("/increase/api/v3/user/popup/getUserTipList") {
            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }

            @Override
            protected void onSuccess(JSONObject result) {
                if(result == null){
                    return;
                }
                try {
                    if (!result.has("result")) {
                        return;
                    }
                    JSONArray jsonArray = result.getJSONArray("result");
                    if (jsonArray.length() == 0) {
                        return;
                    }
                    PrefsUtils.savePrefString(WgApp.app.getApp(),Constants.KEY_DYNAMIC_TIP_DATA + WgUser.getUser().getShopId(), jsonArray.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取想要的文案
     *
     */
    public UserTipBean getUserTipByType(String tipType) {
        try {
            if(TextUtils.isEmpty(tipType)){
                return null;
            }
            String tipData = PrefsUtils.loadPrefString(WgApp.app.getApp(),Constants.KEY_DYNAMIC_TIP_DATA + WgUser.getUser().getShopId(), null);
            if (TextUtils.isEmpty(tipData)){
                return null;
            }
            ArrayList<UserTipBean> list = GsonUtils.jsonToArrayList(tipData, UserTipBean.class);
            if (list == null || list.isEmpty()) {
                return null;
            }
            for (UserTipBean item : list) {
                if (tipType.equals(item.getTipType())) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            NLog.e("getUserTipByType",e.getMessage());
            return null;
        }
    }


    /**
     * The starred variant shows only the star tip, with the tip area 88dp from the top. The
     * default variant shows the add and batch buttons, the tip area 24dp from the top, and buttons
     * that post SHOW_TOP_MENU_AND_ANIM with type 1 for add or 5 for batch. Tip text comes from the
     * cached user tips; when none is found the layout's own text stays.
     */
    public void showEmpty(FragmentAllBinding binding, boolean showStarEmpty) {
        if (binding == null)return;

        binding.dynamicEmpty.getRoot().setVisibility(View.VISIBLE);

        // The margins are set on the existing LayoutParams object of the customer view.
        LinearLayout.LayoutParams tipLp = (LinearLayout.LayoutParams)binding.dynamicEmpty.dynamicEmptyCustomer.getLayoutParams();
        binding.dynamicEmpty.dynamicEmptyCustomer.setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).contact(BaseActivity.topActivity(), "my_open_shop_null_dynamic_app", "我要开店-空白动态页-APP", -1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (showStarEmpty){
            UserTipBean tip = getUserTipByType("homePageAllStarBlank");
            if (tip != null && !TextUtils.isEmpty(tip.getTipContent())) {
                binding.dynamicEmpty.dynamicEmptyStarTip.setText(tip.getTipContent());
            }

            binding.dynamicEmpty.dynamicEmptyAdd.setVisibility(View.GONE);
            binding.dynamicEmpty.dynamicEmptyBatch.setVisibility(View.GONE);
            binding.dynamicEmpty.dynamicEmptyTip.setVisibility(View.GONE);

            binding.dynamicEmpty.dynamicEmptyStarTip.setVisibility(View.VISIBLE);
            tipLp.setMargins(0,  DeviceManager.dip2px(WgApp.app.getApp(),88), 0, 0);
            return;
        }

        UserTipBean tip = getUserTipByType("homePageAllBlank");
        if (tip != null && !TextUtils.isEmpty(tip.getTipContent())) {
            binding.dynamicEmpty.dynamicEmptyTip.setText(tip.getTipContent());
            binding.dynamicEmpty.dynamicEmptyTip.setVisibility(View.VISIBLE);
        }

        binding.dynamicEmpty.dynamicEmptyStarTip.setVisibility(View.GONE);
        binding.dynamicEmpty.dynamicEmptyAdd.setVisibility(View.VISIBLE);
        binding.dynamicEmpty.dynamicEmptyBatch.setVisibility(View.VISIBLE);

        tipLp.setMargins(0,  DeviceManager.dip2px(WgApp.app.getApp(),24), 0, 0);

        binding.dynamicEmpty.dynamicEmptyAdd.setOnClickListener(v -> {
            TopMenuState topMenuState = new TopMenuState();
            topMenuState.type = 1;
            topMenuState.showAnim = true;
            WgBus.post("SHOW_TOP_MENU_AND_ANIM", topMenuState);
            TrackUtils.storeAppClickTrack("空白页-选图发布");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.dynamicEmpty.dynamicEmptyBatch.setOnClickListener(v -> {
            TopMenuState topMenuState = new TopMenuState();
            topMenuState.type = 5;
            topMenuState.showAnim = true;
            WgBus.post("SHOW_TOP_MENU_AND_ANIM", topMenuState);
            TrackUtils.storeAppClickTrack("空白页-批量发布");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TrackUtils.storeEmptyViewTrack("空白页选图发布、空白页批量发布");
    }

    /**
     * Time of the last new-push request.
     */
    private long newPushRefreshTime;

    /**
     * 上新列表
     */
    public void loadNewPushList(boolean isRefresh) {
        newPushRefreshTime = System.currentTimeMillis();
        String timeStamp = "";
        getRepo().getNewPushList(timeStamp, -1, isNewPushStar, isUnfollowFlag, new HttpObserver<DynamicNew>("/portal/api/v3/album/listUpDownNewPushCommodity") {
            @Override
            protected void onFailure(ApiException e) {
                postValue(newPushList, dataNewPushList);
            }

            @Override
            protected void onSuccess(DynamicNew dynamicNewPushBean) {
                newPushIsLoadMore = true;
                if (dynamicNewPushBean == null || dynamicNewPushBean.albumNewCommodityList == null || dynamicNewPushBean.albumNewCommodityList.isEmpty()) {
                    postValue(newPushList, dataNewPushList);
                    return;
                }

                DynamicViewModel.this.dynamicNewPushBean = dynamicNewPushBean;

                if (TextUtils.isEmpty(timeStamp)) {
                    dataNewPushList.clear();
                    dataNewPushList.addAll(dynamicNewPushBean.albumNewCommodityList);
                } else {
                    updateNewPushData(dynamicNewPushBean);
                }

                postValue(newPushList, dataNewPushList);
            }
        });
    }

    /**
     * Same merge as updateNewData: response items first, then cached items whose id was not
     * returned.
     */
    private void updateNewPushData(DynamicNew dynamicNew) {
        Map<String, DynamicNew.NewCommodity> oldMap = getNewPushListBeanMap();
        LinkedList<DynamicNew.NewCommodity> linkedList = new LinkedList<>();
        DynamicNew.NewCommodity oldDateItem;
        for (DynamicNew.NewCommodity item : dynamicNew.albumNewCommodityList) {
            oldDateItem = oldMap.get(item.id);
            if (oldDateItem != null) {
                oldMap.remove(item.id);
            }
            linkedList.add(item);
        }
        dataNewPushList.clear();
        dataNewPushList.addAll(linkedList);
        dataNewPushList.addAll(oldMap.values());
    }

    private Map<String, DynamicNew.NewCommodity> getNewPushListBeanMap() {
        Map<String, DynamicNew.NewCommodity> map = new LinkedHashMap<>();
        for (DynamicNew.NewCommodity item : dataNewPushList) {
            map.put(item.id, item);
        }
        return map;
    }

    /**
     * The starred and unfollow filters are mutually exclusive; the list is cleared before
     * reloading so the view does not show the old filter's items.
     */
    public void loadStarNewPushList() {
        isNewPushStar = !isNewPushStar;
        isUnfollowFlag = false;

        dataNewPushList.clear();
        loadNewPushList(false);
    }

    /**
     * Turns the unfollow filter on or off and the starred filter off, then reloads from an empty
     * list.
     */
    public void loadUnfollowPushList() {
        isUnfollowFlag = !isUnfollowFlag;
        isNewPushStar = false;

        dataNewPushList.clear();
        loadNewPushList(false);
    }

    /**
     * With no page data or no more pages, the cached list is reposted; otherwise the next page,
     * cursored by the last item's updateTime, is appended.
     */
    public void loadMoreNewPushList() {
        if (dynamicNewPushBean == null || !dynamicNewPushBean.isLoadMore) {
            if (dynamicNewPushBean != null) newPushIsLoadMore = false;
            postValue(newPushList, dataNewPushList);
            return;
        }

        String updateTime = "";
        if (!dataNewPushList.isEmpty()) {
            updateTime = "" + dataNewPushList.get(dataNewPushList.size() - 1).updateTime;
        }

        getRepo().getNewPushList(updateTime, 1, isNewPushStar, isUnfollowFlag, new HttpObserver<DynamicNew>("/portal/api/v3/album/listUpDownNewPushCommodity") {
            @Override
            protected void onFailure(ApiException e) {
                postValue(newPushList, dataNewPushList);
            }

            @Override
            protected void onSuccess(DynamicNew dynamicNewPushBean) {
                DynamicViewModel.this.dynamicNewPushBean = dynamicNewPushBean;
                newPushIsLoadMore = DynamicViewModel.this.dynamicNewPushBean.isLoadMore;
                if (dynamicNewPushBean.albumNewCommodityList != null)
                    dataNewPushList.addAll(dynamicNewPushBean.albumNewCommodityList);

                postValue(newPushList, dataNewPushList);
            }
        });
    }

    /**
     * 屏蔽今日同步到上新列表
     */
    private void refreshNewPushData(String shopId) {
        removeNewPushDataListByShopId(shopId);

        if (dataNewPushList.isEmpty()) {
            loadNewPushList(false);
        } else {
            if (dataNewPushList.get(dataNewPushList.size() - 1).isShieldToday) {
                //当前位置后续没有其他好友，则自动更多
                loadMoreNewPushList();
            } else {
                postValue(newPushList, dataNewPushList);
            }
        }
    }

    /**
     * A null or empty list or an empty shop id changes nothing; exceptions are only printed.
     */
    private void removeNewPushDataListByShopId(String shopId) {
        try {
            if (dataNewPushList == null || dataNewPushList.size() == 0 || TextUtils.isEmpty(shopId)) return;

            for (int i = 0; i < dataNewPushList.size(); i++) {
                DynamicNew.NewCommodity newCommodity = dataNewPushList.get(i);
                if (newCommodity != null && shopId.equals(newCommodity.albumId)) {
                    dataNewPushList.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换上新列表中该好友的今日屏蔽状态
     */
    private void refreshNewPushDataShieldToday(String shopId) {
        try {
            if (dataNewPushList == null || dataNewPushList.size() == 0 || TextUtils.isEmpty(shopId)) return;

            for (DynamicNew.NewCommodity newCommodity : dataNewPushList) {
                if (newCommodity == null || !shopId.equals(newCommodity.albumId)) {
                    continue;
                }
                newCommodity.isShieldToday = !newCommodity.isShieldToday;
            }
            postValue(newPushList, dataNewPushList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as setStarShop: in the starred new-push view the shop's items are removed,
     * otherwise isStar flips, with any value other than 1 becoming 1.
     */
    private void setNewPushStarShop(String shopId) {
        if (TextUtils.isEmpty(shopId)) return;

        for (int i = 0; i < dataNewPushList.size(); i++) {
            DynamicNew.NewCommodity newCommodity = dataNewPushList.get(i);
            if (shopId.equals(newCommodity.albumId)) {
                if (isNewPushStar) {
                    dataNewPushList.remove(i);
                    i--;
                } else {
                    if (newCommodity.isStar == 1) {
                        newCommodity.isStar = 0;
                    } else {
                        newCommodity.isStar = 1;
                    }
                }
            }
        }

        postValue(newPushList, dataNewPushList);
    }

    /**
     * 上新/下行状态
     */
    public void getUpDownSyncStatus() {
        getRepo().getUpDownSyncStatus(new HttpObserver<NewPushStatusBean>("/xcommodity/api/v3/updown/getUpdownSyncStatus") {
            @Override
            protected void onSuccess(NewPushStatusBean newPushStatusBean) {
                DynamicViewModel.this.newPushStatusBean = newPushStatusBean;
                if (DynamicViewModel.this.newPushStatusBean != null) {
                    postValue(refreshNewPushStatus, DynamicViewModel.this.newPushStatusBean);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Only a non-null answer is posted; failure is ignored.
     */
    public void getNewsAlbums() {
        getRepo().getNewsAlbums(new HttpObserver<NewsAlbumsBean>("/portal/api/v3/album/updown/getNewsAlbums") {
            @Override
            protected void onSuccess(NewsAlbumsBean newsAlbumsBean) {
                if (newsAlbumsBean != null) {
                    postValue(showNewsAlbums, newsAlbumsBean);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Reports that the news albums were seen; both outcomes are ignored.
     */
    public void viewNewsAlbums() {
        getRepo().viewNewsAlbums(new HttpObserver<BaseBean>("/portal/api/v3/album/updown/viewNewsAlbums") {
            @Override
            protected void onFailure(ApiException e) {
            }

            @Override
            protected void onSuccess(BaseBean baseBean) {
            }
        });
    }

    /**
     * A null answer is ignored; a code is passed to IDynamicService to share the mini app.
     */
    public void getMiniCode(String itemId) {
        getRepo().getMiniCode(itemId, new HttpObserver<NewPushMiniCode>("/xcommodity/api/v3/share/getMiniCode") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
            }

            @Override
            protected void onSuccess(NewPushMiniCode miniCode) {
                if (miniCode == null) return;

                Shadow.getService(IDynamicService.class).shareNewPushMiniApp(miniCode);
            }
        });
    }

    // 首次刷新使用预加载
    public boolean firstRefresh = true;

    public void loadIntellectDelete() {
    }

    public NewItemUpdate mCurNewItemUpdate;
    /**
     * Starred filter for the older new-items list, toggled by loadStarNewGoodsList; in setStarShop
     * it makes the shop's new items be removed instead of flipped.
     */
    public boolean isNewStar;

    /**
     * Last non-empty new-items response; its refreshWaitTime and isLoadMore drive refresh and
     * paging of dataNewList.
     */
    public DynamicNew dynamicNewBean;

    /**
     * New-items list used when the update-new node is off; posted through mainNewList.
     */
    public List<DynamicNew.NewCommodity> dataNewList = new ArrayList<>();
    public DynamicNew dynamicNewPushBean;
    /**
     * New-push list used when the update-new node is on; posted through newPushList.
     */
    public List<DynamicNew.NewCommodity> dataNewPushList = new ArrayList<>();
    public boolean isNewPushStar;
    /**
     * Set true by a successful new-items load and then copied from each page response.
     */
    public boolean newIsLoadMore;
    public boolean newPushIsLoadMore;

    //上新/下行状态
    public NewPushStatusBean newPushStatusBean;

}
