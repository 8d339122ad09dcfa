/*
 * Runs a paged shop search and keeps the flat list the adapter shows. getAlbumList fetches one
 * page, appends each shop followed by a goods placeholder, advances pageIndex and posts a status
 * code. getAlbumInfo later swaps one placeholder, by index, for that shop's goods. searchCard and
 * searchCardClick send tracking built from option, the user's shop id and the kept searchActId.
 * saveSearchHistory keeps a per-user recent-query list in preferences. option and adapter must be
 * assigned before these calls.
 */
package com.elronor.search.vm;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.search.model.SearchApi;
import com.elronor.search.model.SearchRepository;
import com.elronor.search.model.bean.AlbumBaseItem;
import com.elronor.search.model.bean.AlbumGoodsBean;
import com.elronor.search.model.bean.AlbumListBean;
import com.elronor.search.model.bean.NoMoreDataBean;
import com.elronor.search.utils.SearchTrackUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.ISearchService;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopResultViewModel extends BaseViewModel<SearchRepository> {
    /**
     * Read without null checks by getAlbumList, searchCard and searchCardClick, so it must be set
     * first. Its text is the query, and its tab type, source and image feed the tracking payloads.
     */
    public SearchViewOption option;
    /**
     * shopList indices are passed to this adapter's notify calls unchanged, so the adapter must
     * show shopList in the same order.
     */
    public WgMultiAdapter<AlbumBaseItem> adapter;
    /**
     * 1-based page to request next. Nothing here resets it: a caller sets it back to 1 to start
     * over, and only a page-1 success clears shopList.
     */
    public int pageIndex = 1;
    /**
     * While true, every successful response overwrites searchActId. This class never clears the
     * flag, so once the caller turns it off, later pages leave the id alone.
     */
    public boolean isOnceSearch = false;//当次搜索，当次只能search_act_id只传一次
    /**
     * As built by getAlbumList, each shop sits at an even index 2k with its AlbumGoodsBean at
     * 2k+1, and a NoMoreDataBean follows the last page.
     */
    public List<AlbumBaseItem> shopList = new ArrayList<>();
    /**
     * Status codes posted to getAlbumList. 0 means neither: items are shown and more may follow,
     * or a request failed after items were loaded.
     */
    public static final int TAG_NO_DATA = 1;
    public static final int TAG_NO_MORE_DATA = 2;
    public LiveData<Integer> getAlbumList = new MutableLiveData<>();
    private String searchActId;

    @Override
    protected void onDataInit(SearchRepository repo) {
    }

    public void getAlbumList() {
        Map<String, Object> map = new HashMap<>();
        map.put("act", "attention");
        map.put("page_index", pageIndex);
        map.put("search_value", option.getEtText());
        map.put("tab", "search");
        HttpCenter.getInstance().requestResponse(((SearchApi) getRepo().getApi()).getAlbumList(map), new HttpObserver<AlbumListBean>("/service/album/get_album_list.jsp") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("获取搜索好友列表接口请求失败==>", e.getMsg());
                // shopList and pageIndex stay unchanged, so calling again retries the same page.
                // The status is TAG_NO_DATA only when nothing has been loaded yet.
                postValue(getAlbumList, shopList.size() == 0 ? TAG_NO_DATA : 0);
            }

            @Override
            protected void onSuccess(AlbumListBean result) {
                // A first-page reply replaces the list. The clear is notified at once, while the
                // items added below get no notify call here, only the status posted at the end.
                if (pageIndex == 1) {
                    shopList.clear();
                    adapter.notifyDataSetChanged();
                }
                int tag = 0;
                if (result != null) {
                    if (result.getResult() != null && result.getResult().getShop_list() != null && result.getResult().getShop_list().size() != 0) {
                        for (AlbumListBean.Shop shop : result.getResult().getShop_list()) {
                            shopList.add(shop);
                            shopList.add(new AlbumGoodsBean(shop.getShop_id(), shop.getTotal_goods()));
                        }
                        // Only a non-empty page advances. Example: with total_page 3, once page 3
                        // succeeds pageIndex becomes 4 > 3, so the end marker is appended and
                        // TAG_NO_MORE_DATA is posted.
                        pageIndex++;
                        if (pageIndex > result.getTotal_page()) {
                            shopList.add(new NoMoreDataBean());
                            tag = TAG_NO_MORE_DATA;
                        }
                    }
                    //只有当次搜索时才记录search_act_id
                    if (isOnceSearch) {
                        searchActId = result.getResult() != null ? result.getResult().getSearchActId() : "";
                    }
                }
                postValue(getAlbumList, shopList.size() == 0 ? TAG_NO_DATA : tag);
            }
        });
    }

    /***
     * 查询商品相册列表信息
     * @param albumId
     */
    public void getAlbumInfo(String albumId, int position) {
        HashMap<String, Object> params = new HashMap<>();
        String shopId = WgUser.getUser().getShopId();
        String noCache = !TextUtils.isEmpty(albumId) && TextUtils.equals(albumId, shopId) ? "1" : "0";//搜索结果获取自己相册数据时，取消数据后端缓存
        params.put("noCache", noCache);
        params.put("albumId", albumId);
        params.put("timestamp", "-1");
        params.put("slipType", 1);

        HttpCenter.getInstance().requestFunc(((SearchApi) getRepo().getApi()).getAlbumGoodsList(params), new HttpObserver<AlbumGoodsBean>("/album/personal/all") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("获取相册商品列表==>", e.getMsg());
                // Bounds are checked because shopList can shrink before the reply arrives, for
                // instance when a page-1 load clears it.
                if (position < 0 || position >= shopList.size())
                    return;
                Log.e("notify a==>", position + "");
                // On failure the placeholder becomes a goods item with an empty list, so the row
                // is rebound with no goods.
                shopList.set(position, new AlbumGoodsBean(new ArrayList<>()));
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void onSuccess(AlbumGoodsBean result) {
                if (position < 0 || position >= shopList.size())
                    return;
                Log.e("notify a==>", position + "");
                shopList.set(position, result);
                adapter.notifyItemChanged(position);
            }

        });
    }

    /***
     * 搜索卡片上报曝光
     * @param searchTargetId 好友id
     */
    public void searchCard(String searchTargetId) {
        try {
            // A JSONException from any put is only printed, and the event is then not sent.
            // searchActId may still be null if no tracked response has arrived.
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("search_act_Id", searchActId);
            jsonObject.put("search_source", option.getTabType() == SearchViewOption.TAB_TYPE_DYNAMIC ? "首页" : "");
            jsonObject.put("search_type", "好友搜");
            jsonObject.put("search_query", !TextUtils.isEmpty(option.getEtText()) ? option.getEtText() : "");
            jsonObject.put("search_query_source", SearchTrackUtil.getInstance().getSearchSource(option.getSource(), option.getSearchImg()));
            jsonObject.put("search_card_show_type", "好友卡片");
            jsonObject.put("goods_id", !TextUtils.isEmpty(searchTargetId) && searchTargetId.equals("null") ? "-999999" : "null");
            jsonObject.put("search_album_id", WgUser.getUser().getShopId());
            jsonObject.put("search_target_id", searchTargetId);
            jsonObject.put("search_filter", "null");
            jsonObject.put("search_rank", "null");
            Shadow.getService(ISearchService.class).searchCardShow(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 搜索卡片上报点击
     * @param primitivePosition
     * @param goodsType 好友商品 and 好友
     * @param searchTargetId 好友id
     * @param goodsId
     */
    public void searchCardClick(int primitivePosition, String goodsType, String searchTargetId, String goodsId) {
        // Stays the caller's position unless a "好友商品" click with a target id finds its shop below.
        // goodsType must be non-null.
        int position = primitivePosition;
        if (shopList == null || shopList.size() <= 0) {
            return;
        }
        if (goodsType.equals("好友商品") && !TextUtils.isEmpty(searchTargetId)) {
            for (int i = 0; i < shopList.size(); i++) {
                if (shopList.get(i) instanceof AlbumListBean.Shop) {
                    AlbumListBean.Shop shopId = (AlbumListBean.Shop) shopList.get(i);
                    if (shopId != null) {
                        // Shops sit at even indices, so this is the shop's ordinal. Example: index
                        // 4 gives (4 + 1) / 2 = 2, and index 0 gives 0. The first matching shop
                        // wins.
                        if (shopId.getShop_id().equals(searchTargetId)) {
                            //因为每个好友卡片占2个item,这里position没有计算不显示的右侧商品所以减半处理
                            position = (i + 1) / 2;
                            break;
                        }
                    }
                }
            }
        }

        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("search_act_Id", searchActId);
            jsonObject.put("search_source", option.getTabType() == SearchViewOption.TAB_TYPE_DYNAMIC ? "首页" : "");
            jsonObject.put("search_type", "好友搜");
            jsonObject.put("search_query", !TextUtils.isEmpty(option.getEtText()) ? option.getEtText() : "");
            jsonObject.put("search_query_source", SearchTrackUtil.getInstance().getSearchSource(option.getSource(), option.getSearchImg()));
            jsonObject.put("search_card_click_goods_type", goodsType);
            jsonObject.put("goods_id", TextUtils.isEmpty(goodsId) ? "null" : goodsId);
            // An odd clickPosition is sent as is, an even one as position. Example: position 2
            // gives clickPosition 3, which is sent as 3; position 1 gives 2, so 1 is sent.
            int clickPosition = position + 1;
            jsonObject.put("search_card_click_goods_position", clickPosition % 2 != 0 ? clickPosition : position);
            jsonObject.put("search_album_id", WgUser.getUser().getShopId());
            jsonObject.put("search_target_id", searchTargetId);
            Shadow.getService(ISearchService.class).searchCardClick(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 缓存好友搜索历史记录到本地
     * @param text
     */
    public void saveSearchHistory(String text) {
        if (!TextUtils.isEmpty(text)) {
            String key = String.format("%s%s", "search_friends_history_", WgUser.getUser().getShopId());
            String historyData = PrefsUtils.loadPrefString(WgApp.app.getApp(), key);
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(historyData)) {
                // An existing copy of the query is removed so that searching it again moves it to
                // the front instead of duplicating it. A null parse result starts a fresh list.
                list = JSON.parseArray(historyData, String.class);
                if (list != null) {
                    list.remove(text);
                } else {
                    list = new ArrayList<>();
                }
            }
            list.add(0, text);
            // Keeps at most 10 entries, newest first. Example: with 10 stored and a new query, the
            // insert makes 11 and the last, oldest entry is dropped. One removal is enough because
            // at most one item was added.
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            PrefsUtils.savePrefString(WgApp.app.getApp(), key, GsonUtils.toJson(list));
        }
    }
}
