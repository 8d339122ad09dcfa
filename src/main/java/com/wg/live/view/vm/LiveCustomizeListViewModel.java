/*
 * Backs a live room's custom goods list: getCommodityList loads goods matching goodsSelectionBean
 * into goodsList, and search and screen change that filter and reload. Batch delete, pin-to-top
 * and drag moves call the server first, and on success renumber each item's itemOrder locally.
 * When liveId is set they also announce the change to the room through LiveMessageManager, and
 * they re-push the currently pushed item if it falls in the renumbered range. Changes reach
 * observers as indexes on notifyGoodsItemChanged and notifyGoodsItemRemoved, with -1 posted after
 * whole-list changes. Push, price and shelf actions go through LiveGoodsUtils, which edits
 * goodsList and reports indexes back.
 */
package com.wg.live.view.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.DeleteGoodsMsg;
import com.wg.live.service.model.GoodsChangeSort;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.service.model.SetTopGoodsMsg;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.CommodityListBean;
import com.wg.live.view.model.bean.LiveGoodsSelectionBean;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.utils.LiveGoodsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCustomizeListViewModel extends BaseViewModel<BaseRepository> {
    /**
     * Goods currently shown, replaced on each successful load and renumbered in place by delete,
     * top and move; a pinned item gets maxOrder and sits at index 0.
     */
    public List<GoodsListBean> goodsList = new ArrayList<>();
    public List<GoodsListBean> dragList = new ArrayList<>();
    /**
     * Items chosen for batch deletion; emptied on every successful load and after a successful
     * delete.
     */
    public List<GoodsListBean> selectList = new ArrayList<>();

    public MutableLiveData<CommodityListBean> goodsLiveData = new MutableLiveData<>();

    public LiveGoodsSelectionBean goodsSelectionBean = new LiveGoodsSelectionBean();

    public LiveData<Boolean> loading = new MutableLiveData<>();

    public LiveReplayRecordViewModel recordViewModel;

    public boolean isManageStyle;

    public LiveData<Integer> notifyGoodsItemChanged = new MutableLiveData<>();

    public LiveData<Integer> notifyGoodsItemRemoved = new MutableLiveData<>();

    /**
     * search and screen set this to true after starting a load, and getCommodityList resets it to
     * false on entry, so it is true only after a filter change, not after a plain reload.
     */
    public boolean manageListScrollToTop = false;

    public String liveId;

    public String shopId;

    /**
     * Highest itemOrder from the last non-null response; pin-to-top and batch delete renumber
     * against it.
     */
    public int maxOrder;

    public int count;

    public boolean isLiveHelper;

    public boolean startAdapterAnim;

    public void search(String searchValue) {
        goodsSelectionBean.setTimestamp(0L);
        goodsSelectionBean.setSearchValue(searchValue);
        getCommodityList(true);
        // Must follow getCommodityList, which clears this flag on entry.
        manageListScrollToTop = true;
    }

    public void screen(String startDate, String endDate, String replayStatus,
                       String sourceId, String distributionFlag) {
        goodsSelectionBean.setTimestamp(0L);
        goodsSelectionBean.setStartDate(startDate);
        goodsSelectionBean.setEndDate(endDate);
        goodsSelectionBean.setReplayStatus(replayStatus);
        goodsSelectionBean.setSourceId(sourceId);
        // An empty flag means 0; any other text must be an integer, or Integer.parseInt throws
        // NumberFormatException.
        goodsSelectionBean.setDistributionFlag(TextUtils.isEmpty(distributionFlag) ? 0 : Integer.parseInt(distributionFlag));
        getCommodityList(true);
        manageListScrollToTop = true;
    }

    public void getCommodityList(boolean setLoading) {
        manageListScrollToTop = false;
        // Callers pass false for quiet refreshes, such as the reload after undercarriageGoods.
        postValue(loading, setLoading);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).getCustomCommodityList(goodsSelectionBean),
                new HttpObserver<CommodityListBean>("/lives/api/v3/commodity/getCustomCommodityList") {
                    @Override
                    protected void onSuccess(CommodityListBean responseData) {
                        // Both lists are cleared before refilling, so a selection never survives a
                        // reload; a null or empty item list leaves goodsList empty, while a
                        // failure leaves both lists untouched.
                        selectList.clear();
                        goodsList.clear();
                        if (responseData != null && responseData.getItems() != null && responseData.getItems().size() > 0) {
                            goodsList.addAll(responseData.getItems());
                        }
                        // maxOrder and count keep their old values for a null response; observers
                        // get null both for a null body and for a failure.
                        if (responseData != null) {
                            maxOrder = responseData.getMaxOrder();
                            count = responseData.getCount();
                        }
                        postValue(goodsLiveData, responseData);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        postValue(goodsLiveData, null);
                    }
                });
    }

    /**
     * 批量删除商品
     */
    public void removeCustomCommodity() {
        // Nothing is sent when no item is selected.
        if (null != selectList && selectList.size() != 0) {
            Map<String, Object> map = new HashMap<>();
            List<String> goods_id = new ArrayList<>();
            // The ids are also copied into this array because selectList is cleared before
            // deleteGoods broadcasts the removal.
            String[] strings = new String[selectList.size()];
            GoodsListBean currentGoods;

            for (int i = 0; i < selectList.size(); i++) {
                currentGoods = selectList.get(i);
                goods_id.add(currentGoods.getGoods_id());
                strings[i] = currentGoods.getGoods_id();
            }

            map.put("liveId", liveId);
            map.put("goodsList", goods_id);
            HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).removeCustomCommodity(map),
                    new HttpObserver<BaseBean>("/lives/api/v3/commodity/removeCustomCommodity") {
                        @Override
                        protected void onSuccess(BaseBean responseData) {
                            // If any selected item is being pushed, the first such item gets order
                            // 0 and is re-pushed at index 0, and the renumbering below is skipped.
                            GoodsListBean pushingGoods = null;
                            for (GoodsListBean goods : selectList) {
                                if (goods.getPushStatus() == 1) {
                                    pushingGoods = goods;
                                    break;
                                }
                            }

                            if (pushingGoods != null) {
                                pushingGoods.setItemOrder(0);
                                rePush(pushingGoods, 0);
                            } else {
                                // Otherwise the kept orders are compacted. Example: orders
                                // 5,4,3,2,1 with 4 then 2 selected. For 4, items above 4 drop, so
                                // 5 becomes 4. For 2, items above 2 drop, so that item becomes 3,
                                // the selected 4 becomes 3 and 3 becomes 2, leaving 3,2,1 for the
                                // kept items.
                                GoodsListBean preGoods = selectList.get(0);
                                // minOrder starts at 1, so the re-push range always reaches down
                                // to order 1 or below.
                                int minOrder = 1;
                                for (GoodsListBean goods : selectList) {
                                    minOrder = Math.min(minOrder, goods.getItemOrder());
                                    if (goods.getItemOrder() > preGoods.getItemOrder()) {
                                        goods.setItemOrder(goods.getItemOrder() - 1);
                                    }

                                    for (GoodsListBean remainGoods : goodsList) {
                                        if (remainGoods.getItemOrder() > goods.getItemOrder()) {
                                            remainGoods.setItemOrder(remainGoods.getItemOrder() - 1);
                                        }
                                    }
                                    preGoods = goods;
                                }

                                // This runs before removeAll. In this branch no selected item has
                                // pushStatus 1, so only a kept item can be re-pushed.
                                rePushGoods(minOrder, maxOrder);
                            }

                            //移除删除的
                            goodsList.removeAll(selectList);
                            selectList.clear();
                            postValue(notifyGoodsItemChanged, -1);
                            WgBus.post("REFRESH_MANAGE_VIEW");
                            ToastUtils.showShort("删除成功");

                            // The room is told of the deletion only when a live id is set.
                            if (!TextUtils.isEmpty(liveId)) {
                                deleteGoods(strings);
                            }
                        }

                        @Override
                        protected void onFailure(ApiException e) {
                            ToastUtils.showShort("删除失败");
                        }
                    });
        }
    }

    /**
     * modifyType 1 pins fromGoods to the top; any other value moves it to toGoods' order. Orders
     * are sent as oldIndex and newIndex, and newIndex is omitted when toGoods is null.
     */
    public void updateCommodityOrder(int modifyType, GoodsListBean fromGoods, GoodsListBean toGoods) {
        if (null == fromGoods) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("modifyType", modifyType);
        map.put("oldIndex", fromGoods.getItemOrder());
        if (toGoods != null) {
            map.put("newIndex", toGoods.getItemOrder());
        }
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).updateCustomCommodityOrder(map),
                new HttpObserver<BaseBean>("/lives/api/v3/commodity/updateCustomCommodityOrder") {
                    @Override
                    protected void onSuccess(BaseBean responseData) {
                        int fromOrder = fromGoods.getItemOrder();
                        if (modifyType == 1) {
                            //置顶
                            ToastUtils.showShort("置顶成功");
                            if (!TextUtils.isEmpty(liveId)) {
                                setTopGoods(fromGoods.getGoods_id());
                            }
                            // Items above the pinned one close the gap, then it takes maxOrder and
                            // index 0. Example: orders 5,4,3,2,1 with 2 pinned: 5,4,3 become
                            // 4,3,2, the pinned item becomes 5, and orders 2 through 5 are checked
                            // for a pushed item.
                            for (GoodsListBean goods : goodsList) {
                                if (goods.getItemOrder() > fromOrder) {
                                    goods.setItemOrder(goods.getItemOrder() - 1);
                                }
                            }

                            fromGoods.setItemOrder(maxOrder);
                            goodsList.remove(fromGoods);
                            goodsList.add(0, fromGoods);
                            postValue(notifyGoodsItemChanged, -1);
                            rePushGoods(fromOrder, maxOrder);
                        } else {
                            // Without a target the move is not applied locally, so success leaves
                            // goodsList unchanged.
                            if (toGoods == null) {
                                return;
                            }
                            // changeSortGoods reads both items' current itemOrder, so it must run
                            // before the loop below rewrites them.
                            if (!TextUtils.isEmpty(liveId)) {
                                changeSortGoods(fromGoods, toGoods);
                            }
                            // toOrder is captured first because the loop may change toGoods' own
                            // order. Moving 2 to 4 gives the moved item 4 and drops 3,4 to 2,3;
                            // moving 4 to 2 gives it 2 and raises 2,3 to 3,4. Only itemOrder
                            // changes here, not positions in goodsList.
                            int toOrder = toGoods.getItemOrder();
                            for (GoodsListBean goods : goodsList) {
                                if (goods.getGoods_id().equals(fromGoods.getGoods_id())) {
                                    goods.setItemOrder(toOrder);
                                } else if (fromOrder < toOrder) {
                                    if (goods.getItemOrder() > fromOrder && goods.getItemOrder() <= toOrder) {
                                        goods.setItemOrder(goods.getItemOrder() - 1);
                                    }
                                } else {
                                    if (goods.getItemOrder() >= toOrder && goods.getItemOrder() < fromOrder) {
                                        goods.setItemOrder(goods.getItemOrder() + 1);
                                    }
                                }

                            }
                            postValue(notifyGoodsItemChanged, -1);
                            rePushGoods(Math.min(fromOrder, toOrder), Math.max(fromOrder, toOrder));
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // A failed move shows no message.
                        if (modifyType == 1) {
                            ToastUtils.showShort("置顶失败");
                        }
                    }
                });
    }

    /**
     * Type 0 marks the search tip as seen while a search is active, and the moved tip otherwise;
     * any other type marks the top tip.
     */
    public void removeTips(Context context, int type) {
        if (type == 0) {
            PrefsUtils.savePrefBoolean(context, goodsSelectionBean.isSearch()
                    ? "LIVE_CUSTOMIZE_LIST_SEARCH_TIPS"
                    : "LIVE_CUSTOMIZE_LIST_MOVED", true);
            postValue(notifyGoodsItemChanged, 0);
        } else {
            PrefsUtils.savePrefBoolean(context, "LIVE_CUSTOMIZE_LIST_TOP", true);
            postValue(notifyGoodsItemChanged, 1);
        }
    }

    @Override
    protected void onDataInit(BaseRepository repository) {
    }

    /**
     * Fetches fresh details, lets LiveGoodsUtils replace the matching entry in goodsList, and
     * posts the index it reports.
     */
    public void refreshGoodsItem(String goodsId) {
        LiveGoodsUtils.getInstance().getGoodsDetail(goodsId, liveId, bean -> LiveGoodsUtils.getInstance().refreshItem(bean, goodsList, index -> postValue(notifyGoodsItemChanged, index)));
    }

    public void changePushStatus(LivePushGoodsMessageEntity entity) {
        // A message that is not a push clears the push state across goodsList; otherwise the
        // pushed content is applied to it.
        if (!entity.isPushGoods) {
            cancelPush();
        } else {
            LiveGoodsUtils.getInstance().pushUpdate(entity.content, goodsList, index -> postValue(notifyGoodsItemChanged, index));
        }
    }

    public void cancelPush() {
        LiveGoodsUtils.getInstance().cancelPushUpdate(goodsList, index -> postValue(notifyGoodsItemChanged, index));
    }

    public void pushGoods(GoodsListBean goodsListBean, int position) {
        LiveGoodsUtils.getInstance().pushGoods(goodsListBean, position, index -> postValue(notifyGoodsItemChanged, index));
    }

    public void cancelPushGoods(GoodsListBean goodsListBean, int position) {
        LiveGoodsUtils.getInstance().cancelPushGoods(goodsListBean, position, index -> postValue(notifyGoodsItemChanged, index));
    }

    /**
     * On success the returned data inherits the old item's pushStatus and, if that item was being
     * pushed, is pushed again at the same position. On failure the position is posted with no data
     * change.
     */
    public void editPrice(GoodsListBean bean, int position, String price) {
        LiveGoodsUtils.getInstance().editPrice(bean, liveId, price, new LiveGoodsUtils.EditPriceCallback() {
            @Override
            public void onSuccess(GoodsListBean data) {
                data.setPushStatus(bean.getPushStatus());
                if (bean.getPushStatus() == 1) {
                    LiveGoodsUtils.getInstance().pushGoods(data, position, index -> postValue(notifyGoodsItemChanged, index));
                }
            }

            @Override
            public void onFailure() {
                postValue(notifyGoodsItemChanged, position);
            }
        });
    }

    public void priceUpdate(GoodsListBean bean) {
        LiveGoodsUtils.getInstance().priceUpdate(bean, goodsList, index -> postValue(notifyGoodsItemChanged, index));
    }

    public void undercarriageGoods(Context context, GoodsListBean bean) {
        // The reported row is removed only when its index lies within goodsList, and the list is
        // reloaded without a loading state in every case.
        LiveGoodsUtils.getInstance().undercarriageGoods(context, bean, goodsList, index -> {
            if (index >= 0 && index < goodsList.size()) {
                goodsList.remove(index);
                postValue(notifyGoodsItemRemoved, index);
            }
            getCommodityList(false);
        });
    }

    /**
     * Removes only the first entry with the same goods id and posts its index; nothing happens if
     * no entry matches.
     */
    public void removeGoods(GoodsListBean bean) {
        if (goodsList == null || goodsList.size() <= 0) {
            return;
        }
        for (int i = 0; i < goodsList.size(); i++) {
            if (bean.getGoods_id().equals(goodsList.get(i).getGoods_id())) {
                goodsList.remove(i);
                postValue(notifyGoodsItemRemoved, i);
                break;
            }
        }
    }

    /**
     * Sends an add-goods room message and ignores the result, as do the three other message
     * senders below.
     */
    public void addGoods() {
        LiveMessageManager.getInstance().addGoods(new LiveMessageManager.OnSendMessageListener<Void>() {
            @Override
            public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> bean) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    public void deleteGoods(String[] goodsId) {
        LiveMessageManager.getInstance().deleteGoods(goodsId, new LiveMessageManager.OnSendMessageListener<DeleteGoodsMsg>() {
            @Override
            public void onSuccess(LiveRoomMessage<SendLiveMsg<DeleteGoodsMsg>> bean) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    public void setTopGoods(String goodsId) {
        // An empty id sends nothing.
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        LiveMessageManager.getInstance().setTopGoods(goodsId, new LiveMessageManager.OnSendMessageListener<SetTopGoodsMsg>() {
            @Override
            public void onSuccess(LiveRoomMessage<SendLiveMsg<SetTopGoodsMsg>> bean) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Sends both ids and their current itemOrder values, so it must be called before any local
     * renumbering.
     */
    public void changeSortGoods(GoodsListBean fromGoods, GoodsListBean toGoods) {
        GoodsChangeSort goodsChangeSort = new GoodsChangeSort();
        goodsChangeSort.fromGoodsId = fromGoods.getGoods_id();
        goodsChangeSort.toGoodsId = toGoods.getGoods_id();
        goodsChangeSort.fromIndex = fromGoods.getItemOrder();
        goodsChangeSort.toIndex = toGoods.getItemOrder();
        LiveMessageManager.getInstance().changeSortGoods(goodsChangeSort, new LiveMessageManager.OnSendMessageListener<GoodsChangeSort>() {
            @Override
            public void onSuccess(LiveRoomMessage<SendLiveMsg<GoodsChangeSort>> bean) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Scans goodsList in list order for the first item with pushStatus 1 whose itemOrder lies in
     * preOrder..newOrder inclusive, and re-pushes it at its list index. At most one item is
     * re-pushed, and none when preOrder exceeds newOrder.
     */
    public void rePushGoods(int preOrder, int newOrder) {
        GoodsListBean goods;
        for (int i = 0; i < goodsList.size(); i++) {
            goods = goodsList.get(i);
            if (goods.getItemOrder() >= preOrder && goods.getItemOrder() <= newOrder) {
                if (goods.getPushStatus() == 1) {
                    rePush(goods, i);
                    return;
                }
            }
        }
    }

    /**
     * Pushes with an empty callback, so no index is posted to observers.
     */
    public void rePush(GoodsListBean goods, int index) {
        LiveGoodsUtils.getInstance().pushGoods(goods, index, integer -> {
        });
    }
}
