/*
 * Binds one goods row in the list of goods the host can push during a live session. A full bind
 * creates a GoodsInfoItem and has it draw the image, rank, highlighted title, stock, editable
 * price, push status and recording controls. Each user action on these controls is routed to
 * LivePushGoodsListViewModel or its recordViewModel. A partial bind carrying the record payload
 * redraws only the recording area. The more menu can take the goods down, or ask for a single-row
 * refresh through the callback given to setOnItemRefresh.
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
import com.wg.live.view.vm.LivePushGoodsListViewModel;

import java.util.List;

/**
 * 主播上架商品
 */
public class LivePushGoodsItem extends WgVmSingleItemProvider<ItemViewLiveGoodsBinding, LivePushGoodsListViewModel, GoodsListBean> {
    /**
     * Optional listener for the more menu's refresh request; while it is null, those requests are
     * ignored.
     */
    CommCallBack<GoodsListBean> onItemRefresh;

    //条目刷新回调
    public void setOnItemRefresh(CommCallBack<GoodsListBean> onItemRefresh){
        this.onItemRefresh=onItemRefresh;
    }


    /**
     * One field shared by all rows and replaced on every full bind, so displayRecord always draws
     * with the instance from the most recent full bind.
     */
    private GoodsInfoItem goodsInfoItem;

    @Override
    protected void bind(ItemViewLiveGoodsBinding itemViewLiveGoodsBinding, GoodsListBean goodsListBean, int position, List<?> payloads) {
        // With no payloads the whole row is rebound. Otherwise only payloads whose string form is
        // "R.id.ll_record" redraw the recording area, and any other payload changes nothing.
        if (payloads.isEmpty()) {
            bind(itemViewLiveGoodsBinding, goodsListBean, position);
        } else {
            for (Object payload : payloads) {
                if ("R.id.ll_record".equals(String.valueOf(payload))) {
                    displayRecord(itemViewLiveGoodsBinding, goodsListBean);
                }
            }
        }
    }

    @Override
    protected void bind(ItemViewLiveGoodsBinding itemViewLiveGoodsBinding, final GoodsListBean goodsListBean, final int position) {
        goodsInfoItem = new GoodsInfoItem(context);
        goodsInfoItem.displayImg(itemViewLiveGoodsBinding.goodsImage, itemViewLiveGoodsBinding.llContent, goodsListBean);
        goodsInfoItem.displayRank(itemViewLiveGoodsBinding.goodsImage, goodsListBean, 0, position, false);
        goodsInfoItem.displayTitle(itemViewLiveGoodsBinding.goodsInfo, goodsListBean, viewModel.goodsSelectionBean.getSearchValue());
        goodsInfoItem.displayStock(itemViewLiveGoodsBinding.goodsInfo, goodsListBean);
        // An edited price is passed to editPrice together with this row's goods and position.
        goodsInfoItem.displayPrice(itemViewLiveGoodsBinding.goodsInfo, goodsListBean, viewModel.isLiveHelper, newPrice -> viewModel.editPrice(goodsListBean, position, newPrice));
        // Pushing with both recording and auto recording enabled marks the goods as auto recorded
        // (1) and records it. Cancelling makes the same record call only when a recording is also
        // in progress.
        goodsInfoItem.displayPushStatus(itemViewLiveGoodsBinding.goodsInfo, itemViewLiveGoodsBinding.viewBg, goodsListBean, false, viewModel.isLiveHelper, viewModel.liveId, new GoodsInfoItem.OnPushCallBack() {
            @Override
            public void pushGoods() {
                viewModel.pushGoods(goodsListBean, position);
                //开启录制且开启自动录制时录制当前商品
                if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord) {
                    goodsListBean.setVideoActionIsAuto(1);
                    viewModel.recordViewModel.recordGoodsWhenClickPushBtn(goodsListBean, 120000L);
                }
            }

            @Override
            public void cancelPushGoods() {
                viewModel.cancelPushGoods(goodsListBean, position);
                //开启录制&&开启自动录制且正在录制
                if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord && viewModel.recordViewModel.isRecording.get()) {
                    viewModel.recordViewModel.recordGoodsWhenClickPushBtn(goodsListBean, 120000L);
                }
            }
        });
        displayRecord(itemViewLiveGoodsBinding, goodsListBean);
        // The menu receives the anchor view, the goods and the helper flag; its callbacks either
        // take the goods down or forward the refreshed bean to onItemRefresh.
        itemViewLiveGoodsBinding.goodsInfo.ivMore.setOnClickListener(view -> {
            LiveGoodsUtils.getInstance().showMore(context, itemViewLiveGoodsBinding.goodsInfo.ivMore, goodsListBean, viewModel.isLiveHelper, new LiveGoodsUtils.MoreClickCallBack() {
                @Override
                public void undercarriageGoods() {
                    //下架商品
                    viewModel.undercarriageGoods(context, goodsListBean);
                }

                @Override
                public void refreshItem(GoodsListBean goodsBean) {
                    //刷新当前点击的条目
                    if (onItemRefresh != null) {
                        onItemRefresh.result(goodsBean);
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        //设置点击透明效果
        ViewClickEffect.setAlphaChange(itemViewLiveGoodsBinding.goodsInfo.ivMore,
                itemViewLiveGoodsBinding.goodsInfo.llRecord,
                itemViewLiveGoodsBinding.goodsInfo.tvPriceSetting,
                itemViewLiveGoodsBinding.goodsInfo.tvPriceUpdate);
    }

    /**
     * 显示录屏&录屏计时
     */
    private void displayRecord(final ItemViewLiveGoodsBinding binding, final GoodsListBean goodsListBean) {
        // Nothing is drawn until a full bind has created goodsInfoItem, for example when a payload
        // bind arrives first.
        if (goodsInfoItem == null) {
            return;
        }
        goodsInfoItem.displayRecord(binding.goodsInfo, viewModel.recordViewModel, goodsListBean, false, viewModel.isLiveHelper, viewModel.liveId, new GoodsInfoItem.OnRecordCallBack() {
            @Override
            public void startRecordTimer(long time) {
                // The timer entry copies the goods id and its current auto flag, so
                // recordViewModel can track that timed recording.
                RecordGoods recordGoods = new RecordGoods();
                recordGoods.goodsId = goodsListBean.getGoods_id();
                recordGoods.videoActionIsAuto = goodsListBean.getVideoActionIsAuto();
                recordGoods.time = time;
                viewModel.recordViewModel.timerStart(recordGoods);
            }

            @Override
            public void recordGoods(long time) {
                // A manual record request marks the goods as not auto recorded (0) and records it.
                // It also pushes the goods when isRecording is false after that call.
                goodsListBean.setVideoActionIsAuto(0);
                viewModel.recordViewModel.recordGoods(goodsListBean, time);
                //当点击讲解录制，且未录制时执行上架操作
                if (!viewModel.recordViewModel.isRecording.get()) {
                    viewModel.pushGoods(goodsListBean, position);
                }
            }

            @Override
            public void deleteReplayRecord() {
                // Deleting a replay recording is keyed by the goods id alone.
                viewModel.recordViewModel.deleteReplayRecord(goodsListBean.getGoods_id());
            }
        });
    }

}
