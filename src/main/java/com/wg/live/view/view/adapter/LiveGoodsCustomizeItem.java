/*
 * Renders one goods row of a customizable live goods list and switches it between a normal display
 * and a manage layout for selecting, pinning and reordering. A full bind creates a fresh
 * GoodsInfoItem, which fills the image, rank, title, stock, price, push state and record state.
 * Their callbacks go to LiveCustomizeListViewModel and its recordViewModel, and displayManage then
 * sets up the manage controls. A payload bind tagged "R.id.ll_record" redraws only the record
 * area, using the GoodsInfoItem kept from the last full bind. Switching modes slides the content
 * row by 40dp and cross-fades the info panel and manage panel, either at once or over 300 ms, as
 * viewModel.startAdapterAnim decides.
 */
package com.wg.live.view.view.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgadapter.provider.WgVmSingleItemProvider;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.service.model.RecordGoods;
import com.wg.live.view.R;
import com.wg.live.view.databinding.ItemViewCustomizeListBinding;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.vm.LiveCustomizeListViewModel;

import java.util.List;

public class LiveGoodsCustomizeItem extends WgVmSingleItemProvider<ItemViewCustomizeListBinding, LiveCustomizeListViewModel, GoodsListBean> {
    /**
     * Helper from the most recent full bind; displayRecord reuses it for payload refreshes and
     * does nothing while it is still null.
     */
    private GoodsInfoItem goodsInfoItem;
    /**
     * Hook set by the adapter's owner; it receives the bean the "more" menu asks to refresh and is
     * skipped when null.
     */
    CommCallBack<GoodsListBean> onItemRefresh;

    public void setOnItemRefresh(CommCallBack<GoodsListBean> onItemRefresh) {
        this.onItemRefresh = onItemRefresh;
    }

    @Override
    protected void bind(ItemViewCustomizeListBinding binding, GoodsListBean data, int position, List<?> payloads) {
        // An empty payload list means a full redraw; otherwise only payloads whose string form is
        // exactly "R.id.ll_record" redraw the record area, and any other payload leaves the row as
        // it was.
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
    protected void bind(ItemViewCustomizeListBinding binding, GoodsListBean data, int position) {
        // A new helper is created on every full bind and replaces the field, so later payload
        // refreshes use the helper from the latest full bind.
        goodsInfoItem = new GoodsInfoItem(context);
        goodsInfoItem.displayImg(binding.goodsImage, binding.llContent, data);
        goodsInfoItem.displayRank(binding.goodsImage, data, 0, position, true);
        goodsInfoItem.displayTitle(binding.goodsInfo, data, viewModel.goodsSelectionBean.getSearchValue());
        goodsInfoItem.displayTitleView(binding.tvContent, data, viewModel.goodsSelectionBean.getSearchValue(), false);
        goodsInfoItem.displayStock(binding.goodsInfo, data);
        // An edited price goes back to the view model together with the row position.
        goodsInfoItem.displayPrice(binding.goodsInfo, data, viewModel.isLiveHelper, priceNew -> viewModel.editPrice(data, position, priceNew));
        // 推送、取消推送
        goodsInfoItem.displayPushStatus(binding.goodsInfo, binding.viewBg, data, false, viewModel.isLiveHelper, viewModel.liveId, new GoodsInfoItem.OnPushCallBack() {
            @Override
            public void pushGoods() {
                // After the push, auto recording starts only when both enableRecord and
                // enableAutoRecord are on; the bean is then marked videoActionIsAuto = 1 and a
                // time of 120 * 1000 is passed.
                viewModel.pushGoods(data, position);
                // 录屏
                if (viewModel.recordViewModel.enableRecord && viewModel.recordViewModel.enableAutoRecord) {
                    data.setVideoActionIsAuto(1);
                    viewModel.recordViewModel.recordGoodsWhenClickPushBtn(data, 120 * 1000);
                }
            }

            @Override
            public void cancelPushGoods() {
                viewModel.cancelPushGoods(data, position);
                // 录屏
                if (viewModel.recordViewModel.enableAutoRecord && viewModel.recordViewModel.enableAutoRecord) {
                    // On cancel, the record call is made only if recording is already running,
                    // with the same 120 * 1000 time as the push path.
                    if (viewModel.recordViewModel.isRecording.get()) {
                        viewModel.recordViewModel.recordGoodsWhenClickPushBtn(data, 120 * 1000);
                    }
                }
            }
        });
        // Record state is drawn right after push state, from the same bean and helper.
        displayRecord(binding, data);
        // 更多、下架商品
        binding.goodsInfo.ivMore.setOnClickListener(v -> {
            // Here the "more" menu can only delist through undercarriageGoods; a refresh request
            // is forwarded to onItemRefresh.
            LiveGoodsUtils.getInstance().showMore(context, binding.goodsInfo.ivMore, data, viewModel.isLiveHelper, new LiveGoodsUtils.MoreClickCallBack() {
                @Override
                public void undercarriageGoods() {
                    viewModel.undercarriageGoods(context, data);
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
        // displayManage runs last because it sets the alpha and visibility of goodsInfo, which the
        // calls above have just filled.
        displayManage(binding, data);
        ViewClickEffect.setAlphaChange(binding.goodsInfo.ivMore, binding.goodsInfo.llRecord, binding.goodsInfo.tvPriceSetting, binding.goodsInfo.tvPriceUpdate, binding.ivTop);
    }

    /**
     * 录屏
     */
    private void displayRecord(ItemViewCustomizeListBinding binding, GoodsListBean data) {
        // Guards payload refreshes that arrive before any full bind has created the helper.
        if (goodsInfoItem == null) {
            return;
        }
        // 录屏
        goodsInfoItem.displayRecord(binding.goodsInfo, viewModel.recordViewModel, data, false, viewModel.isLiveHelper, viewModel.liveId, new GoodsInfoItem.OnRecordCallBack() {
            @Override
            public void startRecordTimer(long time) {
                // Starting the timer hands the record view model a RecordGoods snapshot of the
                // goods id, the bean's current auto flag and the requested time.
                RecordGoods recordGoods = new RecordGoods();
                recordGoods.goodsId = data.getGoods_id();
                recordGoods.videoActionIsAuto = data.getVideoActionIsAuto();
                recordGoods.time = time;
                viewModel.recordViewModel.timerStart(recordGoods);
            }

            @Override
            public void recordGoods(long time) {
                // A recording started from the record control marks the bean videoActionIsAuto =
                // 0, while the push path sets 1; if recording is not running after recordGoods,
                // the goods is pushed at this row's position.
                data.setVideoActionIsAuto(0);
                viewModel.recordViewModel.recordGoods(data, time);
                if (!viewModel.recordViewModel.isRecording.get()) {
                    viewModel.pushGoods(data, position);
                }
            }

            @Override
            public void deleteReplayRecord() {
                viewModel.recordViewModel.deleteReplayRecord(data.getGoods_id());
            }
        });
    }

    /**
     * 管理状态、非管理状态展示
     */
    private void displayManage(ItemViewCustomizeListBinding binding, GoodsListBean data) {
        // Rows are recycled, so every tip is hidden first and at most one is shown again below.
        binding.ivMoveTips.setVisibility(View.GONE);
        binding.ivScreenMoveTips.setVisibility(View.GONE);
        binding.ivTopTips.setVisibility(View.GONE);
        if (viewModel.isManageStyle) {
            boolean isSearch = viewModel.goodsSelectionBean.isSearch();
            // Only the first row shows a tip. Example: while searching with
            // LIVE_CUSTOMIZE_LIST_SEARCH_TIPS still false, the screen-move tip shows. When not
            // searching, or when that flag is already true, the move tip shows only if
            // LIVE_CUSTOMIZE_LIST_MOVED is still false.
            if (position == 0) {
                if (isSearch && !PrefsUtils.loadPrefBoolean(context, "LIVE_CUSTOMIZE_LIST_SEARCH_TIPS", false)) {
                    // 屏幕移动提示
                    binding.ivScreenMoveTips.setVisibility(View.VISIBLE);
                } else if (!PrefsUtils.loadPrefBoolean(context, "LIVE_CUSTOMIZE_LIST_MOVED", false)) {
                    // 移动提示
                    binding.ivMoveTips.setVisibility(View.VISIBLE);
                }
            }
            // 置顶提示不再展示，结果未使用
            PrefsUtils.loadPrefBoolean(context, "LIVE_CUSTOMIZE_LIST_TOP", false);
            binding.goodsImage.ivShare.setVisibility(View.GONE);
            binding.ivSelect.setImageResource(data.isSelected() ? R.drawable.ic_selected_orange_24 : R.drawable.ic_unselect_gray_24);
            // The pin button keeps its space but is hidden on the row whose itemOrder equals
            // maxOrder.
            binding.ivTop.setVisibility(data.getItemOrder() == viewModel.maxOrder ? View.INVISIBLE : View.VISIBLE);
            // 搜索时，不能拖动排序
            binding.ivMove.setImageResource(isSearch ? R.drawable.ic_move_gray_20 : R.drawable.ic_move_white_20);
            binding.ivMove.setEnabled(!isSearch);
        } else {
            binding.goodsImage.ivShare.setVisibility(View.VISIBLE);
        }
        // 40dp converted to pixels; the same distance drives both the instant and the animated
        // layout change.
        int destance = CommonUtils.dip2px(context, 40);
        if (viewModel.startAdapterAnim) {
            changeStyleWithAnimator(destance);
        } else {
            changeStyle(destance);
        }
        // The pin button reacts only in manage style; a tap removes tip 1, then calls
        // updateCommodityOrder with 1 and a null third argument.
        binding.ivTop.setEnabled(viewModel.isManageStyle);
        binding.ivTop.setOnClickListener(v -> {
            viewModel.removeTips(context, 1);
            // 商品置顶
            viewModel.updateCommodityOrder(1, data, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Dismissing either move tip hides it on this row and removes tip 0, so both move tips
        // share one dismissal.
        binding.ivMoveTips.setOnClickListener(v -> {
            binding.ivMoveTips.setVisibility(View.GONE);
            viewModel.removeTips(context, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.ivScreenMoveTips.setOnClickListener(v -> {
            binding.ivScreenMoveTips.setVisibility(View.GONE);
            viewModel.removeTips(context, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.ivTopTips.setOnClickListener(v -> {
            binding.ivTopTips.setVisibility(View.GONE);
            viewModel.removeTips(context, 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A tap on the move handle only shows a hint toast and starts no reordering itself.
        binding.ivMove.setOnClickListener(v -> {
            ToastUtils.showShort("长按拖动改顺序");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 改变状态
     */
    public void changeStyle(int destance) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.rlContent.getLayoutParams();
        // left, top, right, bottom
        int padding4 = DensityUtil.dp2px(4);
        // Manage style sets margins (0, 4dp, -d, 4dp) and normal style sets (-d, 4dp, 0, 4dp), so
        // the content shifts right by d on entering manage style and back left on leaving it.
        layoutParams.setMargins(viewModel.isManageStyle ? 0 : -destance, padding4, viewModel.isManageStyle ? -destance : 0, padding4);
        binding.rlContent.setLayoutParams(layoutParams);
        // 透明度
        binding.goodsInfo.getRoot().setAlpha(viewModel.isManageStyle ? 0f : 1);
        binding.rlManage.setAlpha(viewModel.isManageStyle ? 1 : 0f);
        // 切换状态时，隐藏
        binding.goodsInfo.getRoot().setVisibility(viewModel.isManageStyle ? View.GONE : View.VISIBLE);
        binding.rlManage.setVisibility(viewModel.isManageStyle ? View.VISIBLE : View.GONE);
    }

    /**
     * 改变状态，带动画
     */
    public void changeStyleWithAnimator(int destance) {
        // 动画出错时直接切换状态
        try {
            // Animates the left margin from -d to 0 when entering manage style and back on
            // leaving, ending at the same positions changeStyle sets.
            if (viewModel.isManageStyle) {
                setViewValueAnimator(binding.rlContent, -destance, 0, 300);
            } else {
                setViewValueAnimator(binding.rlContent, 0, -destance, 300);
            }
            setViewAlphaAnimator(binding.goodsInfo.getRoot(), !viewModel.isManageStyle, 300);
            setViewAlphaAnimator(binding.rlManage, viewModel.isManageStyle, 300);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the animators falls back to the instant changeStyle, so the row
            // still reaches its final layout.
            changeStyle(destance);
        }
    }

    /**
     * 改变位移
     */
    public void setViewValueAnimator(View view, int from, int to, long duration) {
        // pos is min(from, to), which is -d in both directions, and the right margin is pos minus
        // the left one, so left + right stays -d. Example with d = 120: entering manage style,
        // left goes -120 to 0 while right goes 0 to -120. Top and bottom are set to 0 on every
        // frame.
        int pos = Math.min(from, to);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The value is an Integer because the animator was built with ofInt.
            Integer margin = (Integer) valueAnimator1.getAnimatedValue();
            params.setMargins(margin, 0, pos - margin, 0);
            view.setLayoutParams(params);
        });
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * 改变透明度
     */
    public void setViewAlphaAnimator(View view, boolean isShow, long duration) {
        // A view being shown is made visible before its fade-in, or the fade would not be seen.
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        }
        // Fades alpha from 0 to 1 when showing and from 1 to 0 when hiding.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", isShow ? 0 : 1, isShow ? 1 : 0);
        animatorAlpha.setDuration(duration);
        animatorAlpha.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After a fade-out the view becomes GONE, the same end state changeStyle sets.
                if (!isShow) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animatorAlpha.start();
    }
}
