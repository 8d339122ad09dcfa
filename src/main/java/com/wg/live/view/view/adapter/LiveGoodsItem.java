/*
 * Renders one goods row of a live goods list whose list type and ended-live flag are set by the
 * adapter's owner. A full bind creates a GoodsInfoItem that fills the image, rank, title, stock,
 * price, push state and record state. It passes goodsListType to each LiveGoodsListViewModel call
 * and isLiveDestroy to the push and record displays. A payload bind tagged "R.id.ll_record"
 * redraws only the record area with the helper kept from the last full bind. This row has no
 * manage mode, and its "more" menu can relist as well as delist.
 */
package com.wg.live.view.view.adapter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.view.databinding.ItemViewLiveGoodsBinding;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.vm.LiveGoodsListViewModel;

import java.util.List;

public class LiveGoodsItem extends WgVmSingleItemProvider<ItemViewLiveGoodsBinding, LiveGoodsListViewModel, GoodsListBean> {
    /**
     * Replaced on each full bind; while still null, displayRecord does nothing.
     */
    private GoodsInfoItem goodsInfoItem;
    // 列表类型
    private int goodsListType;
    private boolean isLiveDestroy;

    /**
     * Both values are read during bind, so they reach only rows bound after they are set.
     */
    public void setGoodsListType(int goodsListType, boolean isLiveDestroy) {
        this.goodsListType = goodsListType;
        this.isLiveDestroy = isLiveDestroy;
    }

    CommCallBack<GoodsListBean> onItemRefresh;

    public void setOnItemRefresh(CommCallBack<GoodsListBean> onItemRefresh) {
        this.onItemRefresh = onItemRefresh;
    }

    @Override
    protected void bind(ItemViewLiveGoodsBinding binding, GoodsListBean data, int position, List<?> payloads) {
        // An empty payload list means a full redraw; otherwise only the "R.id.ll_record" payload
        // redraws the record area, and other payloads change nothing.
        if (payloads.isEmpty()) {
            bind(binding, data, position);
        } else {
            // 局部刷新录屏状态
            for (Object payload : payloads) {
                if ("R.id.ll_record".equals(String.valueOf(payload))) {
                    displayRecord(binding, data);
                }
            }
        }
    }

    @Override
    protected void bind(ItemViewLiveGoodsBinding binding, GoodsListBean data, int position) {
        goodsInfoItem = new GoodsInfoItem(context);
        goodsInfoItem.displayImg(binding.goodsImage, binding.llContent, data);
        // Rank uses goodsListType with a final false, where the customizable list passes 0 and
        // true.
        goodsInfoItem.displayRank(binding.goodsImage, data, goodsListType, position, false);
        goodsInfoItem.displayTitle(binding.goodsInfo, data, viewModel.goodsSelectionBean.getSearchValue());
        goodsInfoItem.displayStock(binding.goodsInfo, data);
        goodsInfoItem.displayPrice(binding.goodsInfo, data, viewModel.isLiveHelper, priceNew -> viewModel.editPrice(data, position, priceNew, goodsListType));
        // 推送、取消推送
        goodsInfoItem.displayPushStatus(binding.goodsInfo, binding.viewBg, data, isLiveDestroy, viewModel.isLiveHelper, viewModel.liveId, new GoodsInfoItem.OnPushCallBack() {
            @Override
            public void pushGoods() {
                viewModel.pushGoods(data, position, goodsListType);
                // 录屏
                if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord) {
                    data.setVideoActionIsAuto(1);
                    viewModel.recordViewModel.recordGoodsWhenClickPushBtn(data, 120 * 1000);
                }
            }

            @Override
            public void cancelPushGoods() {
                viewModel.cancelPushGoods(data, position, goodsListType);
                // 录屏
                if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord) {
                    // On cancel, the record call is made only while recording is already running.
                    if (viewModel.recordViewModel.isRecording.get()) {
                        viewModel.recordViewModel.recordGoodsWhenClickPushBtn(data, 120 * 1000);
                    }
                }
            }
        });
        displayRecord(binding, data);
        // 更多、下架商品
        binding.goodsInfo.ivMore.setOnClickListener(v -> {
            LiveGoodsUtils.getInstance().showMore(context, binding.goodsInfo.ivMore, data, viewModel.isLiveHelper, new LiveGoodsUtils.MoreClickCallBack() {
                @Override
                public void undercarriageGoods() {
                    // Status 2 selects groundingGoods and any other status delists, so the one
                    // menu entry toggles listing.
                    if (data.status == 2) {
                        viewModel.groundingGoods(context, data);
                    } else {
                        viewModel.undercarriageGoods(context, data);
                    }
                }

                @Override
                public void refreshItem(GoodsListBean bean) {
                    if (onItemRefresh != null) {
                        onItemRefresh.result(bean);
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewClickEffect.setAlphaChange(binding.goodsInfo.ivMore, binding.goodsInfo.llRecord, binding.goodsInfo.tvPriceSetting, binding.goodsInfo.tvPriceUpdate);
    }

    /**
     * 录屏
     */
    private void displayRecord(ItemViewLiveGoodsBinding binding, GoodsListBean data) {
        // Guards payload refreshes that arrive before any full bind has created the helper.
        if (goodsInfoItem == null) {
            return;
        }
        // 录屏
        goodsInfoItem.displayRecord(binding.goodsInfo, viewModel.recordViewModel, data, isLiveDestroy, viewModel.isLiveHelper, viewModel.liveId, new GoodsInfoItem.OnRecordCallBack() {
            @Override
            public void startRecordTimer(long time) {
                // Hands the record view model a RecordGoods snapshot of goods id, requested time
                // and the bean's current auto flag.
                RecordGoods recordGoods = new RecordGoods();
                recordGoods.goodsId = data.getGoods_id();
                recordGoods.time = time;
                recordGoods.videoActionIsAuto = data.getVideoActionIsAuto();
                viewModel.recordViewModel.timerStart(recordGoods);
            }

            @Override
            public void recordGoods(long time) {
                // Marks the bean videoActionIsAuto = 0 and records with the fixed 120 * 1000
                // instead of the callback's time; if recording is not running afterwards, the
                // goods is pushed with this row's list type.
                data.setVideoActionIsAuto(0);
                viewModel.recordViewModel.recordGoods(data, 120 * 1000);
                if (!viewModel.recordViewModel.isRecording.get()) {
                    viewModel.pushGoods(data, position, goodsListType);
                }
            }

            @Override
            public void deleteReplayRecord() {
                viewModel.recordViewModel.deleteReplayRecord(data.getGoods_id());
            }
        });
    }
}
