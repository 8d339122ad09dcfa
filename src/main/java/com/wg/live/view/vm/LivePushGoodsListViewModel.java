/*
 * Manages the single list of pushable goods for a live room. It loads pages with the same filter
 * flow as the shop window and applies push, price and removal events to that list. Search, screen
 * and sort set the paging timestamp to 0 before calling getCommodityList, so each filter change
 * reloads from the first page. The response fills goodsList before goodsLiveData is posted. Item
 * actions pass goodsList and a callback to LiveGoodsUtils, and each callback posts the reported
 * position to notifyGoodsItemChanged, or to notifyGoodsItemRemoved after a removal.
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
import com.wg.live.view.utils.LiveGoodsUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePushGoodsListViewModel extends BaseViewModel<BaseRepository> {

    /**
     * Cleared on a first-page success and appended to by later pages; undercarriageGoods removes a
     * row here before posting its index.
     */
    public List<GoodsListBean> goodsList = new ArrayList<>();// 商品橱窗列表

    public MutableLiveData<CommodityListBean> goodsLiveData = new MutableLiveData<>();

    /**
     * 列表请求的筛选参数，timestamp 为 0 时请求第一页
     */
    public LiveGoodsSelectionBean goodsSelectionBean = new LiveGoodsSelectionBean();

    public String liveId;// 直播间id
    public boolean isLiveHelper;// 助手
    /**
     * Reset to 0 when getCommodityList starts a first-page request.
     */
    public int lastDataSize;// 上一页数据大小

    public LiveReplayRecordViewModel recordViewModel;

    /**
     * Set from isLoading at the start of each getCommodityList call; search, screen and sort pass
     * true.
     */
    public LiveData<Boolean> loading = new MutableLiveData<>();// 加载状态
    public LiveData<Integer> notifyGoodsItemChanged = new MutableLiveData<>();// 商品橱窗刷新
    public LiveData<Integer> notifyGoodsItemRemoved = new MutableLiveData<>();// 商品橱窗删除

    @Override
    protected void onDataInit(BaseRepository repository) {

    }

    /**
     * 搜索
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
        // A null or empty flag gives 0; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException, and no request is sent.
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
     * 获取推送商品列表
     */
    public void getCommodityList(boolean isLoading) {
        postValue(loading,isLoading);

        // Timestamp 0 means the first page.
        if(goodsSelectionBean.getTimestamp() == 0){
            lastDataSize = 0;
        }

        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance().getApi(LiveRoomApi.class).getPushCommodityList(goodsSelectionBean),
                new HttpObserver<CommodityListBean>("/lives/api/v3/commodity/pushCommodityList") {
                    @Override
                    protected void onFailure(ApiException e) {
                        // Failure posts null and keeps goodsList unchanged.
                        postValue(goodsLiveData,null);
                    }

                    @Override
                    protected void onSuccess(CommodityListBean list) {
                        // Checked when the response arrives: a timestamp still at 0 replaces the
                        // old rows with this page.
                        if(goodsSelectionBean.getTimestamp() == 0){
                            goodsList.clear();
                        }

                        // A null or empty page adds nothing, but the body is still posted.
                        if(list != null && list.getItems() != null && list.getItems().size() > 0){
                            List<GoodsListBean> items = list.getItems();
                            goodsList.addAll(items);
                        }

                        postValue(goodsLiveData,list);
                    }
                });
    }

    /**
     * 更新商品
     */
    public void refreshGoodsItem(String goodsId) {
        // 获取商品详情
        LiveGoodsUtils.getInstance().getGoodsDetail(goodsId, liveId, goods -> {
            // 更新橱窗列表
            LiveGoodsUtils.getInstance().refreshItem(goods,goodsList,pos->postValue(notifyGoodsItemChanged,pos));
        });
    }

    /**
     * 更新推送状态
     */
    public void changePushStatus(LivePushGoodsMessageEntity entity) {
        // isPushGoods false clears push state in goodsList; true applies the message content to
        // it.
        if (!entity.isPushGoods) {
            cancelPush();// 取消推送
        } else {
            // 橱窗列表刷新
            LiveGoodsUtils.getInstance().pushUpdate(entity.content,goodsList,pos->postValue(notifyGoodsItemChanged,pos));
        }
    }

    /**
     * 取消推送
     */
    public void cancelPush() {
        // 橱窗列表消息取消
        LiveGoodsUtils.getInstance().cancelPushUpdate(goodsList,pos->postValue(notifyGoodsItemChanged,pos)) ;
    }

    /**
     * 推送商品
     */
    public void pushGoods(GoodsListBean goods, int position) {
        LiveGoodsUtils.getInstance().pushGoods(goods,position,pos->{
            postValue(notifyGoodsItemChanged,pos);
        });
    }

    /**
     * 取消推送商品
     */
    public void cancelPushGoods(GoodsListBean goods, int position) {
        LiveGoodsUtils.getInstance().cancelPushGoods(goods,position,pos->{
            postValue(notifyGoodsItemChanged,pos);
        });
    }

    /**
     * 编辑商品价格
     */
    public void editPrice(GoodsListBean bean, int position,String priceStr) {
        // 编辑直播间前台展示价格
        LiveGoodsUtils.getInstance().editPrice(bean,liveId,priceStr,new LiveGoodsUtils.EditPriceCallback(){
            @Override
            public void onFailure() {
                // On failure the row at position is posted as changed, so it is redrawn from its
                // bean.
                postValue(notifyGoodsItemChanged,position);
            }

            // priceUpdate runs on goodsList with newBean first. Then, only when the original push
            // status is 1, newBean is pushed again at the same position.
            @Override
            public void onSuccess(GoodsListBean newBean) {
                // 同步推送状态
                newBean.setPushStatus(bean.getPushStatus());

                // 更新商品的价格
                LiveGoodsUtils.getInstance().priceUpdate(newBean,goodsList,pos->{
                    postValue(notifyGoodsItemChanged,pos);
                });

                // 上架状态的商品需要更新推送
                if (bean.getPushStatus() == 1) {
                    LiveGoodsUtils.getInstance().pushGoods(newBean,position,pos->{
                        postValue(notifyGoodsItemChanged,pos);
                    });
                }
            }
        });
    }

    /**
     * 删除橱窗商品,下架请求
     */
    public void undercarriageGoods(Context context, GoodsListBean bean) {
        LiveGoodsUtils.getInstance().undercarriageGoods(context,bean,goodsList,pos->{
            // Only an index inside goodsList is removed; -1 removes nothing and posts no removal.
            if(pos >=0 && pos < goodsList.size()){
                goodsList.remove(pos);
                postValue(notifyGoodsItemRemoved,pos);
            }
        });
    }
}
