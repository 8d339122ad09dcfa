/*
 * Holds the two goods lists for a live room and turns goods events into row positions for the UI.
 * The shop-window list is loaded page by page with filters, and the sales rank list is loaded
 * whole. Search, screen, sort and refresh all reset the paging timestamp to 0 and then call
 * getCommodityList, so a filter change reloads from the first page. Responses are written into
 * goodsList or rankGoodsList before the matching LiveData is posted, so observers can read the
 * updated list. Per-item actions hand a list and a callback to LiveGoodsUtils, and each callback
 * posts the reported position to the change or removal LiveData of its own list.
 */
package com.wg.live.view.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.CommodityListBean;
import com.wg.live.view.model.bean.LiveGoodsSelectionBean;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.model.bean.SalesRankListRsp;
import com.wg.live.view.utils.LiveGoodsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveGoodsListViewModel extends BaseViewModel<BaseRepository> {

    /**
     * saleType values taken by pushGoods, cancelPushGoods and editPrice; TYPE_SHOP_WINDOW routes
     * the position to notifyGoodsItemChanged, and any other value routes it to
     * notifyRankItemChanged.
     */
    public static final int TYPE_SHOP_WINDOW = 0;// 橱窗
    public static final int TYPE_GOODS_RANK = 1;// 商品排行

    /**
     * Filled by getSalesRankList, which clears it on each success; the push, price, removal and
     * grounding methods also pass it to LiveGoodsUtils.
     */
    public List<GoodsListBean> rankGoodsList = new ArrayList<>();// 商品排行列表
    /**
     * Filled by getCommodityList: a success while the timestamp is 0 clears it first, and later
     * pages append to it.
     */
    public List<GoodsListBean> goodsList = new ArrayList<>();// 商品橱窗列表

    public MutableLiveData<SalesRankListRsp> rankLiveData = new MutableLiveData<>();
    public MutableLiveData<CommodityListBean> goodsLiveData = new MutableLiveData<>();

    /**
     * 列表请求的筛选参数，timestamp 为 0 时请求第一页
     */
    public LiveGoodsSelectionBean goodsSelectionBean = new LiveGoodsSelectionBean();

    /**
     * Read at call time as the liveId param of getSalesRankList and passed to the detail and
     * price-edit calls.
     */
    public String liveId;// 直播间id
    public boolean isLiveHelper;// 助手
    /**
     * Reset to 0 whenever getCommodityList starts a first-page request; nothing else in this class
     * writes it.
     */
    public int lastDataSize;// 上一页数据大小

    public LiveReplayRecordViewModel recordViewModel;

    /**
     * Posted with the isLoading flag at the start of each getCommodityList call; refresh passes
     * false, while search, screen and sort pass true.
     */
    public LiveData<Boolean> loading = new MutableLiveData<>();// 加载状态
    /**
     * These LiveData carry an adapter position: the Changed ones mark a row to redraw, and the
     * Removed ones mark a row already taken out of its list.
     */
    public LiveData<Integer> notifyGoodsItemChanged = new MutableLiveData<>();// 商品橱窗更新
    public LiveData<Integer> notifyGoodsItemRemoved = new MutableLiveData<>();// 商品橱窗删除
    public LiveData<Integer> notifyRankItemChanged = new MutableLiveData<>();// 排行榜更新
    public LiveData<Integer> notifyRankItemRemoved = new MutableLiveData<>();// 排行榜删除

    @Override
    protected void onDataInit(BaseRepository repository) {

    }

    /**
     * 下拉刷新
     */
    public void refresh() {
        // Timestamp 0 marks a first-page request, so the response replaces goodsList instead of
        // appending to it.
        goodsSelectionBean.setTimestamp(0L);
        getCommodityList(false);
    }

    /**
     *搜索
     */
    public void search(String searchValue) {
        goodsSelectionBean.setTimestamp(0L);
        goodsSelectionBean.setSearchValue(searchValue);
        getCommodityList(true);
    }

    /**
     * 筛选
     */
    public void screen(String startDate,String endDate,String replayStatus,String sourceId,String distributionFlag){
        goodsSelectionBean.setTimestamp(0L);
        goodsSelectionBean.setStartDate(startDate);
        goodsSelectionBean.setEndDate(endDate);
        goodsSelectionBean.setReplayStatus(replayStatus);
        goodsSelectionBean.setSourceId(sourceId);
        // A null or empty flag becomes 0. Otherwise the string must parse as an int: "1" gives 1,
        // and a non-numeric value makes Integer.parseInt throw NumberFormatException before any
        // request is sent.
        goodsSelectionBean.setDistributionFlag(TextUtils.isEmpty(distributionFlag) ? 0 : Integer.parseInt(distributionFlag));
        getCommodityList(true);
    }

    /**
     *排序
     */
    public void sort(int sortType) {
        goodsSelectionBean.setTimestamp(0L);
        goodsSelectionBean.setSortType(sortType);
        getCommodityList(true);
    }

    /**
     * 获取精选商品列表
     */
    public void getCommodityList(boolean isLoading) {
        postValue(loading,isLoading);

        // A first-page request starts the page size count over.
        if(goodsSelectionBean.getTimestamp() == 0) {
            lastDataSize = 0;
        }

        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance().getApi(LiveRoomApi.class).getCommodityList(goodsSelectionBean),
                new HttpObserver<CommodityListBean>("/lives/api/v3/commodity/getCommodityList") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Failure posts null and leaves goodsList as it was, so observers must
                        // handle a null value.
                        postValue(goodsLiveData,null);
                    }

                    @Override
                    protected void onSuccess(CommodityListBean list) {
                        // The timestamp is read when the response arrives; if it is still 0, the
                        // old rows are dropped before the new page is added.
                        if(goodsSelectionBean.getTimestamp() == 0){
                            goodsList.clear();
                        }
                        // A null body or empty page adds nothing, but the body is still posted, so
                        // observers see that the load finished.
                        if(list != null && list.getItems() != null && list.getItems().size() > 0){
                            List<GoodsListBean> items = list.getItems();
                            goodsList.addAll(items);
                        }

                        postValue(goodsLiveData,list);
                    }
                });
    }

    /**
     * Loads the whole sales rank for liveId in one request, with no paging.
     */
    public void getSalesRankList() {
        // 商品排行
        Map<String,Object> params=new HashMap<>();
        params.put("liveId",liveId);

        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance().getApi(LiveRoomApi.class).getSalesRankList(params),
                new HttpObserver<SalesRankListRsp>("/lives/api/v3/commodity/getSalesRankList") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Failure posts null and keeps the previous rankGoodsList.
                        postValue(rankLiveData,null);
                    }

                    @Override
                    protected void onSuccess(SalesRankListRsp entity) {
                        // The list is cleared before the null check, so a null or empty response
                        // leaves the rank list empty.
                        rankGoodsList.clear();
                        if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                            rankGoodsList.addAll(entity.getItems());
                        }
                        postValue(rankLiveData,entity);
                    }
                });
    }

    /**
     * 更新商品
     */
    public void refreshGoodsItem(String goodsId) {
        // 获取商品详情
        LiveGoodsUtils.getInstance().getGoodsDetail(goodsId, liveId, goods->{
            // 更新橱窗列表
            LiveGoodsUtils.getInstance().refreshItem(goods,goodsList,pos-> postValue(notifyGoodsItemChanged,pos));

            // 更新排行列表
            LiveGoodsUtils.getInstance().refreshItem(goods,rankGoodsList,pos->postValue(notifyRankItemChanged,pos));
        });
    }

    /**
     * 更新推送状态
     */
    public void changePushStatus(LivePushGoodsMessageEntity entity) {
        // A message with isPushGoods false clears push state in both lists. Otherwise its content
        // is applied to each list, and each list reports positions to its own LiveData.
        if (!entity.isPushGoods) {
            cancelPush();// 取消推送
        } else {

            // 橱窗列表刷新
            LiveGoodsUtils.getInstance().pushUpdate(entity.content,goodsList,pos->postValue(notifyGoodsItemChanged,pos));

            // 排行列表刷新
            LiveGoodsUtils.getInstance().pushUpdate(entity.content,rankGoodsList,pos->postValue(notifyRankItemChanged,pos));
        }
    }

    /**
     * 取消推送
     */
    public void cancelPush() {
        // 橱窗列表消息取消
        LiveGoodsUtils.getInstance().cancelPushUpdate(goodsList,pos->postValue(notifyGoodsItemChanged,pos)) ;

        // 排行列表消息取消
        LiveGoodsUtils.getInstance().cancelPushUpdate(rankGoodsList,pos->postValue(notifyRankItemChanged,pos)) ;
    }

    /**
     * 推送商品
     */
    public void pushGoods(GoodsListBean goods, int position, int saleType) {
        // Example: saleType TYPE_GOODS_RANK (1) sends the reported position to
        // notifyRankItemChanged.
        LiveGoodsUtils.getInstance().pushGoods(goods,position,pos->postValue(saleType == TYPE_SHOP_WINDOW ? notifyGoodsItemChanged : notifyRankItemChanged,pos));
    }

    /**
     * 取消推送商品
     */
    public void cancelPushGoods(GoodsListBean goods, int position, int saleType) {
        LiveGoodsUtils.getInstance().cancelPushGoods(goods,position,pos->postValue(saleType == TYPE_SHOP_WINDOW ? notifyGoodsItemChanged : notifyRankItemChanged,pos));
    }

    /**
     * 编辑商品价格
     */
    public void editPrice(GoodsListBean bean, int position,String priceStr, int saleType) {

        // 编辑直播间前台展示价格
        LiveGoodsUtils.getInstance().editPrice(bean,liveId,priceStr,new LiveGoodsUtils.EditPriceCallback(){
            @Override
            public void onFailure() {
                // On failure the row at position is posted as changed, so it is redrawn from its
                // bean.
                postValue(saleType == TYPE_SHOP_WINDOW ? notifyGoodsItemChanged : notifyRankItemChanged,position);
            }

            // newBean takes the old bean's push status. When that status is 1, newBean is pushed
            // again at the same position; any other status posts nothing here.
            @Override
            public void onSuccess(GoodsListBean newBean) {
                // 同步推送状态
                newBean.setPushStatus(bean.getPushStatus());

                // 上架状态的商品需要更新推送
                if (bean.getPushStatus() == 1) {
                    LiveGoodsUtils.getInstance().pushGoods(newBean,position,pos->postValue(saleType == TYPE_SHOP_WINDOW ? notifyGoodsItemChanged : notifyRankItemChanged,pos));
                }
            }
        });
    }

    /**
     * 刷新商品价格
     */
    public void priceUpdate(GoodsListBean goods) {
        // 橱窗列表刷新商品价格
        LiveGoodsUtils.getInstance().priceUpdate(goods,goodsList,pos->postValue(notifyGoodsItemChanged,pos));

        // 排行列表刷新商品价格
        LiveGoodsUtils.getInstance().priceUpdate(goods,rankGoodsList,pos->postValue(notifyRankItemChanged,pos));
    }

    /**
     * 删除橱窗商品,下架请求
     */
    public void undercarriageGoods(Context context, GoodsListBean bean) {
        LiveGoodsUtils.getInstance().undercarriageGoods(context,bean,goodsList,pos->{
            // The reported position is checked against the goodsList bounds, so -1 or a stale
            // index removes nothing and posts no removal.
            if(pos >=0 && pos < goodsList.size()){
                goodsList.remove(pos);
                postValue(notifyGoodsItemRemoved,pos);
            }
            // The rank list is notified for the same bean even when nothing was removed from the
            // shop window.
            LiveGoodsUtils.getInstance().notifyRankItem(bean,2,rankGoodsList,position->postValue(notifyRankItemChanged,position));
        });
    }

    /**
     * 下架时删除商品
     */
    public void removeGoods(GoodsListBean bean) {
        // 下架掉的商品，从橱窗列表移除
        if (goodsList != null && goodsList.size() > 0) {
            // Matches by goods_id, removes only the first match and posts its index after the
            // removal; when nothing matches, nothing is posted.
            for (int i = 0; i < goodsList.size(); i++) {
                if (bean.getGoods_id().equals(goodsList.get(i).getGoods_id())) {
                    goodsList.remove(i);
                    postValue(notifyGoodsItemRemoved,i);
                    break;
                }
            }
        }
    }

    /**
     * 商品排行上架
     */
    public void groundingGoods(Context context, GoodsListBean goods) {
        // Only rankGoodsList is passed, so only notifyRankItemChanged can receive positions from
        // this call.
        LiveGoodsUtils.getInstance().groundingGoods(context,goods,rankGoodsList,pos->postValue(notifyRankItemChanged,pos));
    }

}
