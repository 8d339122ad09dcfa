/*
 * Fetches and posts home-feed data: moments lists, banners, friends, favourites, popups, renewal,
 * mini-program codes and guide-toast settings. Each request builds a parameter map or form body,
 * takes a call from the DynamicApi client and passes it, with the caller's observer, to the shared
 * HttpCenter. Methods return nothing; results arrive through HttpObserver,
 * HttpCacheAndNetFuncObserver or one of the three callback interfaces at the end. The
 * cache-and-net variants wrap the caller's observer in a new one keyed by its tag, the user's shop
 * id and request flags, and pass on the boolean given with each result. Toast requests gather
 * local counters and preferences into one map, and the invite image path joins two bitmap loads
 * with a latch before answering on the main thread.
 */
package com.elronor.home.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mmkv.MMKV;
import com.draterex.dragon.Constants;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.ForwardSaveCount;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.helper.BatchShareGuideNotice;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpCacheAndNetFuncObserver;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.bean.BannerBean;
import com.elronor.home.model.bean.CommodityCountBean;
import com.elronor.home.model.bean.DictConfigBean;
import com.elronor.home.model.bean.DynamicBean;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.model.bean.ForwardInfoBean;
import com.elronor.home.model.bean.FriendBean;
import com.elronor.home.model.bean.IMChatBean;
import com.elronor.home.model.bean.InviteBitmap;
import com.elronor.home.model.bean.MiniCodeRsp;
import com.elronor.home.model.bean.NewPushStatusBean;
import com.elronor.home.model.bean.NewsAlbumsBean;
import com.elronor.home.model.bean.PopupTypeBean;
import com.elronor.home.model.bean.RenewalInfoBean;
import com.elronor.home.model.bean.ShoppingCartBean;
import com.elronor.home.model.bean.SnackBarNetBean;
import com.elronor.home.model.bean.UsageCapacityBean;
import com.elronor.mvvm.BaseRepository;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.SearchRecommend;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

/**
 * Holds one DynamicApi client from BaseRepository; the instance methods need init to have set it,
 * while the static helpers hasDynamicCache, getDynamicListCacheKey and loadBitmap use no client.
 */
public class DynamicRepo extends BaseRepository<DynamicApi> {
    /**
     * Calls the base setup first, then asks HttpCenter for a DynamicApi client only when none is
     * set yet, so a client already assigned is kept; every request method below casts getApi() to
     * DynamicApi and relies on this.
     */
    @Override
    protected void init() {
        super.init();
        if (api == null) {
            api = HttpCenter.getInstance().getApi(DynamicApi.class);
        }
    }

    @Override
    public void onCreate(DynamicApi dynamicApi) {

    }

    /**
     * Reads main-page data through ICommonService under cacheKey and parses its "result" object
     * into a DynamicBean. When "result" is missing the callback gets an empty DynamicBean rather
     * than null; when the string is not valid JSON the JSONException is printed and no callback is
     * made. A null callback is allowed and skipped.
     */
    public void getGoodsListBean(String cacheKey, boolean showNativeData, IGoodsListCallback iGoodsListCallback) {
        Shadow.getService(ICommonService.class).getCacheMainData(cacheKey, showNativeData, s -> {
            try {
                JSONObject result = new JSONObject(s).optJSONObject("result");
                if (result == null) {
                    if (iGoodsListCallback != null) {
                        iGoodsListCallback.onLoad(new DynamicBean());
                    }
                    return;
                }
                DynamicBean dynamicBean = JSON.parseObject(result.toString(), DynamicBean.class);
                if (iGoodsListCallback != null) {
                    iGoodsListCallback.onLoad(dynamicBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * @param slipType=0 表示上拉，1表示下拉
     */
    public void getMomentsCacheAndNet(String requestTimestamp, int slipType, boolean isLoadAllStar, boolean isLoadMine, boolean needShowFreeExperienceGoods, HttpCacheAndNetFuncObserver<DynamicBean> httpCacheAndNetFuncObserver) {
        // Timestamp is sent as a long and only when non-empty, so a non-numeric value throws
        // NumberFormatException here before any request; isStar goes as 1 or 0 while showMine and
        // distributionMark stay booleans.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(requestTimestamp)) {
            map.put("timestamp", Long.parseLong(requestTimestamp));
        }
        map.put("slipType", slipType);
        map.put("isStar", isLoadAllStar ? 1 : 0);
        map.put("showMine", isLoadMine);
        map.put("distributionMark", needShowFreeExperienceGoods);

        String keyName;
        // A cache key is used only when the node-level cache switch is on, slipType is 0 and
        // free-experience goods are not requested; every other case uses an empty key. Example:
        // switch on, slipType 0, distribution false gives a key from getDynamicListCacheKey, while
        // slipType 1 gives "".
        if (NodeConfig.isDynamicCacheOpen() && slipType == 0 && !needShowFreeExperienceGoods) {
            keyName = getDynamicListCacheKey(httpCacheAndNetFuncObserver.getmTag(), isLoadAllStar, isLoadMine);
        } else {
            keyName = "";
        }
        // The caller's observer is not handed over directly: a new observer is built from the
        // cache switch, the chosen key, DynamicBean.class and only the caller's tag, and it
        // forwards failures and each result with its boolean flag back to the caller.
        HttpCenter.getInstance().requestFuncCacheAndNet(keyName, ((DynamicApi) this.getApi()).moments(map), new HttpCacheAndNetFuncObserver<DynamicBean>(NodeConfig.isDynamicCacheOpen(), keyName, DynamicBean.class, httpCacheAndNetFuncObserver.getmTag()) {
            @Override
            public void onFailure(ApiException e) {
                httpCacheAndNetFuncObserver.onFailure(e);
            }

            @Override
            public void onSuccess(DynamicBean dynamicBean, boolean isCache) {
                httpCacheAndNetFuncObserver.onSuccess(dynamicBean, isCache);
            }
        });
    }

    /**
     * Tells whether a stored moments list exists for the current feed settings, with no network
     * call. It rebuilds the key from the saved star and mine preferences (both default false) and
     * the fixed moments path as tag, then reads MMKV; the answer is true only when the cache
     * switch is on and a non-empty string is stored. Any exception is logged and leaves the
     * content empty, giving false.
     */
    public static boolean hasDynamicCache() {
        if (!NodeConfig.isDynamicCacheOpen()) return false;
        String cacheContent = "";
        try {
            boolean isLoadMine = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_MINE_GOODS", false);
            boolean isLoadAllStar = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "DYNAMIC_IS_LOAD_ALL_STAR", false);
            String keyName = getDynamicListCacheKey("/portal/api/v3/album/albumMoments", isLoadAllStar, isLoadMine);
            cacheContent = MMKV.defaultMMKV().getString(keyName, null);
        } catch (Exception e) {
            NLog.e("DynamicRepo", e.getMessage());
        }

        return !TextUtils.isEmpty(cacheContent);
    }

    /**
     * 获取列表缓存的key
     */
    private static String getDynamicListCacheKey(String tag, boolean isLoadAllStar, boolean isLoadMine) {
        // The key joins tag, shop id and the two flags as text, e.g. tag
        // "/portal/api/v3/album/albumMoments", shop id 88, star true, mine false gives
        // "/portal/api/v3/album/albumMoments88truefalse". hasDynamicCache and
        // getMomentsCacheAndNet both build keys here, so they match for equal inputs. If the user
        // lookup throws, the key falls back to empty.
        String cacheKey;
        try {
            cacheKey = tag + WgUser.getUser().getShopId() + isLoadAllStar + isLoadMine;
        } catch (Exception e) {
            cacheKey = "";
            e.printStackTrace();
        }
        return cacheKey;
    }

    /**
     * @param slipType=0 表示上拉，1表示下拉
     */
    public void getMoments(String requestTimestamp, int slipType, boolean isLoadAllStar, boolean isLoadMine, boolean needShowFreeExperienceGoods, HttpObserver<DynamicBean> httpObserver) {
        // Same query as getMomentsCacheAndNet, including the timestamp parsing rule, but sent
        // straight to the network with the caller's observer and no cache key.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(requestTimestamp)) {
            map.put("timestamp", Long.parseLong(requestTimestamp));
        }
        map.put("slipType", slipType);
        map.put("isStar", isLoadAllStar ? 1 : 0);
        map.put("showMine", isLoadMine);
        map.put("distributionMark", needShowFreeExperienceGoods);
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).moments(map), httpObserver);
    }

    public void getCommodityCount(HttpObserver<CommodityCountBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getCommodityCount(), httpObserver);
    }

    public void getAlbumList(HttpObserver<AlbumListBean> httpObserver) {
        // Asks for the first page of the attention list only; there is no paging argument.
        Map<String, Object> map = new HashMap<>();
        //List：find   关注：attention
        map.put("act", "attention");
        //页码（1开始）
        map.put("page_index", 1);
        HttpCenter.getInstance().requestResponse(((DynamicApi) this.getApi()).getAlbumList(map), httpObserver);
    }

    public void queryUsageCapacity(HttpObserver<UsageCapacityBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).queryUsageCapacity(), httpObserver);
    }

    public void getBannerList(HttpObserver<BannerBean> httpObserver, String id) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getBannerList(id), httpObserver);
    }

    public void getBannerListCacheAndNet(HttpCacheAndNetFuncObserver<BannerBean> httpCacheAndNetFuncObserver, String id) {
        // The key is tag + shop id + banner id, e.g. tag "banner", shop 88, id "5" gives
        // "banner885"; it is empty when the cache switch is off or the user lookup throws. The
        // wrapping observer forwards both callbacks to the caller as in getMomentsCacheAndNet.
        String cacheKey;
        if (NodeConfig.isDynamicCacheOpen()) {
            try {
                cacheKey = httpCacheAndNetFuncObserver.getmTag() + WgUser.getUser().getShopId() + id;
            } catch (Exception e) {
                e.printStackTrace();
                cacheKey = "";
            }
        } else {
            cacheKey = "";
        }
        HttpCenter.getInstance().requestFuncCacheAndNet(cacheKey, ((DynamicApi) this.getApi()).getBannerList(id), new HttpCacheAndNetFuncObserver<BannerBean>(NodeConfig.isDynamicCacheOpen(), cacheKey, BannerBean.class, httpCacheAndNetFuncObserver.getmTag()) {
            @Override
            public void onFailure(ApiException e) {
                httpCacheAndNetFuncObserver.onFailure(e);
            }

            @Override
            public void onSuccess(BannerBean bannerBean, boolean isFromCache) {
                httpCacheAndNetFuncObserver.onSuccess(bannerBean, isFromCache);
            }
        });
    }

    /**
     * Loads the new-item list; timestamp follows the same rule as getMoments, but there are no
     * mine or distribution flags.
     */
    public void getNewListBean(String requestTimestamp, int slipType, boolean isLoadAllStar, HttpObserver<DynamicNew> httpObserver) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(requestTimestamp)) {
            map.put("timestamp", Long.parseLong(requestTimestamp));
        }
        map.put("slipType", slipType);
        map.put("isStar", isLoadAllStar ? 1 : 0);
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).listAlbumNew(map), httpObserver);
    }

    /**
     * 收藏商品
     */
    public void goodsCollect(GoodsListBean bean, HttpObserver<BaseBean> httpObserver) {
        // The favourite is filed under the item's own shop id, while the parent shop id and name
        // start as the item's shop and are replaced, each on its own, by a non-empty parent album
        // id or name from getFrom(). Example: shop "A" with parent_album_id "P" and no parent name
        // sends parent id "P" with shop A's own name.
        String link_shop_id = bean.getShop_id();
        String link_shop_name = bean.getShop_name();

        if (bean.getFrom() != null && !TextUtils.isEmpty(bean.getFrom().getParent_album_id())) {
            link_shop_id = bean.getFrom().getParent_album_id();
        }

        if (bean.getFrom() != null && !TextUtils.isEmpty(bean.getFrom().getParent_album_name())) {
            link_shop_name = bean.getFrom().getParent_album_name();
        }
        Map map = new HashMap<>();
        map.put("favouriteShopId", bean.getShop_id());
        map.put("favouriteItemId", bean.getGoods_id());
        map.put("favouriteItemName", bean.getTitle());
        map.put("favouriteParentShopId", link_shop_id);
        map.put("favouriteParentShopName", link_shop_name);
        // Price is sent as text, or empty when there is no main price; the cover is the first
        // image, or empty when the list is null or empty.
        map.put("price", bean.getMainPrice() != null ? bean.getMainPrice().toString() : "");
        map.put("favouriteItemCover", bean.getImgs() != null && !bean.getImgs().isEmpty() ? bean.getImgs().get(0) : "");
        map.put("themeType", bean.getThemeType());
        map.put("goodsNum", bean.getGoodsNum());
        map.put("markCode", bean.getMark_code());

        HttpCenter.getInstance().requestResponse(((DynamicApi) this.getApi()).goodsCollect(map), httpObserver);
    }

    /**
     * Cancels by shop id and goods id only, so the bean needs just those two fields set.
     */
    public void goodsCancelCollect(GoodsListBean bean, HttpObserver<BaseBean> httpObserver) {
        HttpCenter.getInstance().requestResponse(((DynamicApi) this.getApi()).cancelCollect(bean.getShop_id(), bean.getGoods_id()), httpObserver);
    }

    public void friendView(String friendId, HttpObserver<BaseBean> httpObserver) {
        HttpCenter.getInstance().requestResponse(((DynamicApi) this.getApi()).friendView(friendId), httpObserver);
    }

    public void getForwardInfo(String shopName, long albumId, HttpObserver<ForwardInfoBean> httpObserver) {
        // shopName is sent under "id" and albumId as a decimal string under "updateTime"; the
        // server keys are fixed by this map, not by the parameter names.
        HashMap map = new HashMap<>();
        map.put("id", shopName);
        map.put("updateTime", "" + albumId);
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getForwardInfo(map), httpObserver);
    }

    public void friendList(HttpObserver<FriendBean> friendBeanHttpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).friendList(), friendBeanHttpObserver);
    }

    /**
     * The key is tag + shop id with no extra flags, empty when the cache switch is off or the user
     * lookup throws; results and failures pass through the wrapper to the caller.
     */
    public void friendListCacheAndNet(HttpCacheAndNetFuncObserver<FriendBean> httpCacheAndNetFuncObserver) {
        String cacheKey;
        if (NodeConfig.isDynamicCacheOpen()) {
            try {
                cacheKey = httpCacheAndNetFuncObserver.getmTag() + WgUser.getUser().getShopId();
            } catch (Exception e) {
                e.printStackTrace();
                cacheKey = "";
            }
        } else {
            cacheKey = "";
        }
        HttpCenter.getInstance().requestFuncCacheAndNet(cacheKey, ((DynamicApi) this.getApi()).friendList(), new HttpCacheAndNetFuncObserver<FriendBean>(NodeConfig.isDynamicCacheOpen(), cacheKey, FriendBean.class, httpCacheAndNetFuncObserver.getmTag()) {
            @Override
            public void onFailure(ApiException e) {
                httpCacheAndNetFuncObserver.onFailure(e);
            }

            @Override
            public void onSuccess(FriendBean friendBean, boolean isFromCache) {
                httpCacheAndNetFuncObserver.onSuccess(friendBean, isFromCache);
            }
        });
    }

    /**
     * Sends the current user's token together with fixed client_type and platform values.
     */
    public void getCartIconStatus(HttpObserver<ShoppingCartBean> httpObserver) {
        HashMap map = new HashMap();
        map.put("token", WgUser.getUser().getToken());
        map.put("client_type", "android");
        map.put("platform", "app");
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getCartIconStatus(map), httpObserver);
    }

    public void showMomentsToday(String id, boolean isSwitch, HttpObserver<BaseBean> httpObserver) {
        Map<String, Object> map = new HashMap<>();
        map.put("albumId", id);
        // switchFlag is 0 when isSwitch is true and 1 when it is false.
        map.put("switchFlag", isSwitch ? 0 : 1);
        HttpCenter.getInstance().requestResponse(((DynamicApi) getApi()).showMomentsToday(map), httpObserver);
    }

    public void getSnackBarData(HttpObserver<SnackBarNetBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) getApi()).getSnackBarData(), httpObserver);
    }

    public void getPopupType(HttpObserver<PopupTypeBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) getApi()).getPopupType(), httpObserver);
    }

    public void setPopupStatus(String id, HttpObserver<BaseBean> httpObserver) {
        HttpCenter.getInstance().requestResponse(((DynamicApi) getApi()).setPopupStatus(id), httpObserver);
    }

    /**
     * Only the renew type varies; the client and the two referrer labels are fixed text sent with
     * every call.
     */
    public void getRenewalInfo(int type, HttpObserver<RenewalInfoBean> httpObserver) {
        Map<String, Object> map = new HashMap<>();
        map.put("renewType", type);
        map.put("referrerClient", "android");
        map.put("referrerFunction", "会员过期提醒");
        map.put("referrerTitle", "动态提醒直接开通");
        HttpCenter.getInstance().requestFunc(((DynamicApi) getApi()).getRenewalInfo(map), httpObserver);
    }

    public void getSearchRecommend(int type, String search, HttpObserver<SearchRecommend> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) getApi()).getKwRecommend(type, search), httpObserver);
    }

    /**
     * Sends albumId and timestamp as a form-encoded body rather than a map; each value goes
     * through String.valueOf, and HashMap gives no fixed field order.
     */
    public void getIconMiniCode(String albumId, String timestamp, HttpObserver<MiniCodeRsp> httpObserver) {
        HashMap params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("timestamp", timestamp);
        FormBody.Builder tBuilder = new FormBody.Builder();
        for (String key : (Set<String>) params.keySet()) {
            tBuilder.add(key, String.valueOf(params.get(key)));
        }
        FormBody signBody = tBuilder.build();
        HttpCenter.getInstance().requestFunc(((DynamicApi) getApi()).getMiniCode(signBody), httpObserver);
    }

    /**
     * Arguments go to server keys as follows: albumId to albumId, actId to businessId, status to
     * businessType, showText to activityCode and showType to startTime.
     */
    public void saveSubscribeToApp(String albumId, String actId, int status, String showText, String showType, HttpObserver<BaseBean> httpObserver) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("albumId", albumId);
        params.put("businessId", actId);
        params.put("businessType", status);
        params.put("activityCode", showText);
        params.put("startTime", showType);
        HttpCenter.getInstance().requestResponse(((DynamicApi) getApi()).saveSubscribeToApp(params), httpObserver);
    }

    public void getIsSwitch(HttpObserver<Boolean> httpObserver, String key) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) getApi()).getIsSwitch(key), httpObserver);
    }
    /**
     * Asks the server which guide toast to show after a goods action, sending counters, price and
     * feature flags for the item. A null goods returns without calling the observer, and any
     * exception while building the map is printed and no request is sent, so the observer is not
     * called then either.
     */
    public void getToastContent(AlbumInfo goods, HttpObserver<ToastConfigBean> httpObserver) {
        if (goods == null) return;
        try {
            HashMap<String, Object> params = new HashMap<>();
            //动作类型 ：添加（publish）转发（forward）编辑（edit）
            params.put("itemId", goods.selfGoodsId);
            // albumId is added only for goods outside the user's own album; addType is publish for
            // a new item in the user's album, edit for an existing one there, and forward
            // otherwise.
            if (!goods.isMyAlbum) {
                params.put("albumId", goods.album_id);
            }
            params.put("addType", goods.isMyAlbum ? goods.isNewGoods ? "publish" : "edit" : "forward");
            //总上架次数
            ForwardSaveCount forwardSaveCount = BatchShareGuideNotice.getForwardSaveCount();
            params.put("publishNum", forwardSaveCount.getSaveCount());
            //总转发次数
            params.put("forwardNum", forwardSaveCount.getForwardCount());
            //今日分享次数
            params.put("shareFriendCircleNum", BatchShareGuideNotice.loadNoticeInfo().getToadyCount());
            // 10分钟内上架、转发、编辑次数
            params.put("publishNumInTenMinutes", BatchShareGuideNotice.getCountInTenMinutes(forwardSaveCount, 1));
            params.put("forwardNumInTenMinutes", BatchShareGuideNotice.getCountInTenMinutes(forwardSaveCount, 2));
            params.put("editNumInTenMinutes", BatchShareGuideNotice.getCountInTenMinutes(forwardSaveCount, 3));
            //10分钟内分享次数
            params.put("shareNumInTenMinutes", BatchShareGuideNotice.getShareCountInTenMinutes(1));

            //零售价、主价、销售价
            double wPrice = 0;
            double cPrice = 0;
            double sPrice = 0;
            // Entries with other price types and null entries are skipped, and a later entry of
            // the same type overwrites an earlier one. A value of 0 counts as absent, so an entry
            // with value 0 sends the matching has...Price flag as false.
            if (goods.remarkPrice != null && !goods.remarkPrice.isEmpty()) {
                for (GoodsRemarkPriceBean goodsPrice : goods.remarkPrice) {
                    if (goodsPrice == null) {
                        continue;
                    }
                    if (goodsPrice.getPriceType() == 2) {//已设置 'sPrice'
                        sPrice = goodsPrice.getValue();
                    } else if (goodsPrice.getPriceType() == 3) {//已设置 'wPrice'
                        wPrice = goodsPrice.getValue();
                    } else if (goodsPrice.getPriceType() == 1) {//已设置 'cPrice'
                        cPrice = goodsPrice.getValue();
                    }
                }
            }

            //是否存在批发价
            params.put("hasSPrice", sPrice != 0);
            //是否存在零售价
            params.put("hasWPrice", wPrice != 0);
            //是否存在主价
            params.put("hasCPrice", cPrice != 0);
            //是否存在标签
            params.put("hasTag", goods.tags != null && !goods.tags.isEmpty());
            //是否开启了微商相册小程序转发
            String openMiniAddPath = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_add_mini_app_link");
            // Counts as linked only when the stored string equals "1"; empty or any other value
            // gives false.
            params.put("hasOpenMiniLinked", !TextUtils.isEmpty(openMiniAddPath) && openMiniAddPath.equals("1"));
            //是否开启了添加小程序标记入口开关
            boolean hasOpenMiniCode = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);
            params.put("hasOpenMiniCode", hasOpenMiniCode);
            //安卓无障碍权限（仅android端参与计算）
            boolean isAccessibilitySettingsOn = Shadow.getService(IBaseActivityService.class).isAccessibilitySettingsOn(BaseActivity.topActivity());
            params.put("androidOpenAutoForward", isAccessibilitySettingsOn);
            //是否存在库存
            boolean hasStockNum = false;
            // With any SKUs, stock exists if at least one SKU has a non-empty stock string; with
            // no SKUs, a non-null totalStock is enough.
            if (goods.skus != null && goods.skus.size() > 0) {//多规格
                for (SkusBean skuListBean : goods.skus) {
                    if (!TextUtils.isEmpty(skuListBean.getStock())) {
                        hasStockNum = true;
                        break;
                    }
                }
            } else if (goods.totalStock != null) {//单规格
                hasStockNum = true;
            }
            params.put("hasStockNum", hasStockNum);
            //是否存在备注
            params.put("hasRemark", goods.remarkContent != null && !goods.remarkContent.isEmpty());
            //是否存在商品简称
            params.put("hasAbbreviation", !TextUtils.isEmpty(goods.subTitle));
            //是否存在商品详情
            params.put("hasDetails", goods.hasDetail);
            //拼团
            boolean hasGroupBuy = false;
            //秒杀
            boolean hasFlashSale = false;
            // Activity type 101 sets hasGroupBuy and 102 sets hasFlashSale; any other type or a
            // missing group price leaves both false.
            if (goods.groupPriceBean != null) {
                if (goods.groupPriceBean.mActivityType == 101) {
                    hasGroupBuy = true;
                } else if (goods.groupPriceBean.mActivityType == 102) {
                    hasFlashSale = true;
                }
            }

            params.put("hasGroupBuy", hasGroupBuy);
            params.put("hasFlashSale", hasFlashSale);

            // shareType 0 maps to wechatFriend; 2, 25, 30 and 1003 to 1006 map to friendCircle;
            // any other positive value maps to other, and negative values stay none. Example: 1004
            // gives friendCircle, 7 gives other, -1 gives none.
            int curShareMethod = goods.shareType;
            String shareMethod = "none";
            if (curShareMethod == 0) {
                shareMethod = "wechatFriend";
            } else if (curShareMethod == 2 || curShareMethod == 25 || curShareMethod == 30 || (curShareMethod >= 1003 && curShareMethod <= 1006)) {
                shareMethod = "friendCircle";
            } else if (curShareMethod > 0) {
                shareMethod = "other";
            }
            //分享方式
            params.put("shareType", shareMethod);

            // The guide-toast display counts are added last, so both toast requests send the same
            // counter set.
            setToastContentParams(params);

            HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getToastContent(params), httpObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Share-only variant of getToastContent: no goods details, addType fixed to none, and the
     * share type arrives as text.
     */
    public void getShareToastContent(String shareType, String albumId, HttpObserver<ToastConfigBean> httpObserver) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            //动作类型 ：添加（publish）转发（forward）编辑（edit）分享(share)
            params.put("albumId", albumId);
            //添加方式（没有就是（none））
            params.put("addType", "none");

            String shareMethod = "none";
            // An empty shareType leaves none; otherwise the same mapping as getToastContent
            // applies, and text that is not an integer throws NumberFormatException, which the
            // outer catch prints, so no request is sent.
            if (!TextUtils.isEmpty(shareType)) {
                int curShareMethod = Integer.parseInt(shareType);
                if (curShareMethod == 0) {
                    shareMethod = "wechatFriend";
                } else if (curShareMethod == 2 || curShareMethod == 25 || curShareMethod == 30 || (curShareMethod >= 1003 && curShareMethod <= 1006)) {
                    shareMethod = "friendCircle";
                } else if (curShareMethod > 0) {
                    shareMethod = "other";
                }
            }
            //分享方式
            params.put("shareType", shareMethod);
            // 10分钟内分享次数
            params.put("shareNumInTenMinutes", BatchShareGuideNotice.getShareCountInTenMinutes(2));
            setToastContentParams(params);

            HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getToastContent(params), httpObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds, for each guide type, its total display count (false) and today's count (true) from
     * ToastConfigBean, writing into the given map. The auto-follow entries are read under type
     * forwardAutoFollow but sent under the guideAutoFollow keys.
     */
    private void setToastContentParams(HashMap<String, Object> params) {

        //"引导上架+转发商品提示到朋友圈"的提示历史展示次数和今天展示次数
        params.put("guidePublishShareNum", ToastConfigBean.getToastNumByType("guidePublishShare", false));
        params.put("guidePublishShareNumToday", ToastConfigBean.getToastNumByType("guidePublishShare", true));

        //"引导转发相册到朋友圈"的提示历史展示次数和今天展示次数
        params.put("guideShareAlbumNum", ToastConfigBean.getToastNumByType("guideShareAlbum", false));
        params.put("guideShareAlbumNumToday", ToastConfigBean.getToastNumByType("guideShareAlbum", true));

        //"引导添加商品标签"的提示历史展示次数和今天展示次数
        params.put("guideTagNum", ToastConfigBean.getToastNumByType("guideTag", false));
        params.put("guideTagNumToday", ToastConfigBean.getToastNumByType("guideTag", true));
        //"引导一键批量上架到相册"的提示历史展示次数和今天展示次数
        params.put("guideBatchPublishNum", ToastConfigBean.getToastNumByType("guideBatchPublish", false));
        params.put("guideBatchPublishNumToday", ToastConfigBean.getToastNumByType("guideBatchPublish", true));

        //"引导一键批量修改商品"的提示历史展示次数和今天展示次数
        params.put("guideBatchEditNum", ToastConfigBean.getToastNumByType("guideBatchEdit", false));
        params.put("guideBatchEditNumToday", ToastConfigBean.getToastNumByType("guideBatchEdit", true));

        //"引导相册弹出购物车"的提示历史展示次数和今天展示次数
        params.put("guideAlbumNum", ToastConfigBean.getToastNumByType("guideAlbum", false));
        params.put("guideAlbumNumToday", ToastConfigBean.getToastNumByType("guideAlbum", true));


        //"引导一键无障碍转发"的提示历史展示次数和今天展示次数
        params.put("guideBatchForwardNum", ToastConfigBean.getToastNumByType("guideBatchForward", false));
        params.put("guideBatchForwardNumToday", ToastConfigBean.getToastNumByType("guideBatchForward", true));

        //"引导分享商品"的提示历史展示次数和今天展示次数
        params.put("guideShareNum", ToastConfigBean.getToastNumByType("guideShare", false));
        params.put("guideShareNumToday", ToastConfigBean.getToastNumByType("guideShare", true));
        //"引导自动关注"的提示历史展示次数和今天展示次数
        params.put("guideAutoFollow", ToastConfigBean.getToastNumByType("forwardAutoFollow", false));
        params.put("guideAutoFollowToday", ToastConfigBean.getToastNumByType("forwardAutoFollow", true));
    }

    /**
     * Fetches the attention share link and loads the returned URL as an image. onFail is called on
     * network failure, a non-zero errcode, an empty result or an exception while reading the
     * reply; with errcode 0 and a non-empty link, loadBitmap runs without circle cropping and its
     * result reaches onSuccess even when the load gave null.
     */
    private void getShareLink(IGetShareLink iGetShareLink) {
        HttpCenter.getInstance().request(((DynamicApi) this.getApi()).getShareLink(), new HttpObserver<JSONObject>("/album/api/v3/user/attention/shareLink") {
            @Override
            protected void onFailure(ApiException e) {
                if (iGetShareLink != null) {
                    iGetShareLink.onFail();
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    int errcode = jsonObject.optInt("errcode");
                    if (errcode == 0) {
                        String shareLink = jsonObject.optString("result");
                        if (TextUtils.isEmpty(shareLink)) {
                            if (iGetShareLink != null) {
                                iGetShareLink.onFail();
                            }
                            return;
                        }
                        // With no callback the image is not loaded at all, since nothing would
                        // receive it.
                        if (iGetShareLink != null) {
                            loadBitmap(shareLink, false, iGetShareLink);
                        }
                    } else {
                        if (iGetShareLink != null) {
                            iGetShareLink.onFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (iGetShareLink != null) {
                        iGetShareLink.onFail();
                    }
                }
            }
        });
    }

    /**
     * Loads the share-link image and the user's circular avatar on an executor thread, both
     * started before waiting, then hands them over together. Either bitmap in InviteBitmap may be
     * null if its load failed. The final callback is posted to the main thread, and a null
     * iGetBitmap still runs both loads.
     */
    public void loadInviteBitmap(IGetBitmap iGetBitmap) {
        AppExecutors.autoExecute(() -> {
            // The count of 2 matches the two loads below; each path must count down exactly once,
            // on success or failure, or await never returns.
            CountDownLatch countDownLatch = new CountDownLatch(2);
            final InviteBitmap inviteBitmap = new InviteBitmap();
            getShareLink(new IGetShareLink() {
                @Override
                public void onSuccess(Bitmap qrBitmap) {
                    countDownLatch.countDown();
                    inviteBitmap.qrBitmap = qrBitmap;
                }

                @Override
                public void onFail() {
                    countDownLatch.countDown();
                }
            });

            // loadBitmap only calls onSuccess, possibly with null, so the avatar's onFail is not
            // reached by this path.
            loadBitmap(WgUser.getUser().getAvatarUrl(), true, new IGetShareLink() {
                @Override
                public void onSuccess(Bitmap headBitmap) {
                    inviteBitmap.headBitmap = headBitmap;
                    countDownLatch.countDown();
                }

                @Override
                public void onFail() {
                    countDownLatch.countDown();
                }
            });
            try {
                // Waits for both callbacks, which arrive through posts to the main thread; an
                // interrupt is printed and whatever was loaded so far is still delivered.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppExecutors.mainThread().execute(() -> {
                if (iGetBitmap != null) {
                    iGetBitmap.onBitmap(inviteBitmap);
                }
            });

        });
    }

    /**
     * Looks up the dictionary config under the fixed key increase_income.
     */
    public void findDictConfig(HttpObserver<DictConfigBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).findDictConfig("increase_income"), httpObserver);
    }

    /**
     * Loads url as a bitmap on an executor thread. Circle mode asks ICommonService for a 320 by
     * 320 circular image; otherwise Glide fetches it synchronously with disk caching off at
     * original size, Integer.MIN_VALUE being Glide's original-size marker, and an
     * ExecutionException or InterruptedException leaves the bitmap null.
     */
    private static void loadBitmap(String url, boolean isCircle, IGetShareLink iGetShareLink) {
        AppExecutors.autoExecute(() -> {
            Bitmap addQRBitmap = null;
            if (isCircle) {
                addQRBitmap = Shadow.getService(ICommonService.class).getCircleGlideBitmap(url, 320, 320);
            } else {
                try {
                    addQRBitmap = Glide.with(WgApp.app.getApp()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Bitmap finalAddQRBitmap = addQRBitmap;
            // 结果统一在主线程回调一次，失败时为 null
            AppExecutors.mainThread().execute(() -> {
                if (iGetShareLink != null) {
                    iGetShareLink.onSuccess(finalAddQRBitmap);
                }
            });
        });
    }

    public void getIMChatStatus(String id, HttpObserver<IMChatBean> httpObserver) {
        HttpCenter.getInstance().requestResponse(((DynamicApi) getApi()).getIMChatStatus(id), httpObserver);
    }

    /**
     * Like getNewListBean, but a negative slipType leaves slipType out of the query; the timestamp
     * follows the same rule as getMoments.
     */
    public void getNewPushList(String requestTimestamp, int slipType, boolean isLoadAllStar, boolean followOnly, HttpObserver<DynamicNew> httpObserver) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(requestTimestamp)) {
            map.put("timestamp", Long.parseLong(requestTimestamp));
        }
        if (slipType >= 0) {
            map.put("slipType", slipType);
        }
        map.put("isStar", isLoadAllStar ? 1 : 0);
        //是否只看关注相册上架的数据 1是 0否
        map.put("followFlag", followOnly ? 1 : 0);
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).listNewPush(map), httpObserver);
    }

    public void getUpDownSyncStatus(HttpObserver<NewPushStatusBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getUpDownSyncStatus(), httpObserver);
    }

    public void getNewsAlbums(HttpObserver<NewsAlbumsBean> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getNewsAlbums(), httpObserver);
    }

    public void viewNewsAlbums(HttpObserver<BaseBean> httpObserver) {
        HttpCenter.getInstance().requestResponse(((DynamicApi) this.getApi()).viewNewsAlbums(), httpObserver);
    }

    /**
     * Takes the shop id as a plain argument, unlike getIconMiniCode, which sends a form body.
     */
    public void getMiniCode(String shopID, HttpObserver<NewPushMiniCode> httpObserver) {
        HttpCenter.getInstance().requestFunc(((DynamicApi) this.getApi()).getMiniCode(shopID), httpObserver);
    }

    /**
     * Receives the pair built by loadInviteBitmap, on the main thread.
     */
    public interface IGetBitmap {
        void onBitmap(InviteBitmap inviteBitmap);
    }

    /**
     * Used for both the share-link image and the avatar; onSuccess may carry null when a load
     * failed.
     */
    public interface IGetShareLink {
        void onSuccess(Bitmap qrBitmap);

        void onFail();
    }

    /**
     * Called by getGoodsListBean with the parsed bean, or with an empty one when the data has no
     * result object.
     */
    public interface IGoodsListCallback {
        void onLoad(DynamicBean dynamicBean);
    }
}
