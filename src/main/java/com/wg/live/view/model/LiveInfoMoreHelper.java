/*
 * Drives a live-room statistics panel: show fills it from a LiveTotalRsp, switches the
 * estimated-distribution section on or off, and wires the pay-reminder button. The button's look
 * comes from updateBtnView, which reads the payNoticeShow flag; only the success callbacks of the
 * view model's payWarning and cancelPayWarning flip that flag. updateLoading swaps between a
 * default background and the panel, and updateSalesData or hideList render the sales-ranking list.
 * helper attaches the remaining click listeners and positions the panel below the status bar.
 * Every method reads the Builder's fields without null checks, so the Builder must be fully set
 * first.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.utils.ScreenUtils;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveViewInfoMoreBinding;
import com.wg.live.view.model.bean.LiveTotalRsp;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.adapter.LiveGoodsSalesItem2;
import com.wg.live.view.view.dialog.RankingDialog;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.List;

public class LiveInfoMoreHelper {
    /**
     * Set once by the private constructor; all view, activity and view-model access goes through
     * it.
     */
    private Builder mBuilder;
    /**
     * True while a pay reminder is active; updateBtnView uses it to pick between the cancel look
     * and the two send looks.
     */
    boolean payNoticeShow = false;

    public Builder getBuilder() {
        return mBuilder;
    }

    public boolean isPayNoticeShow() {
        return payNoticeShow;
    }

    public void setPayNoticeShow(boolean payNoticeShow) {
        this.payNoticeShow = payNoticeShow;
    }

    private LiveInfoMoreHelper(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Collects the three collaborators through chained setters; build copies nothing, so the
     * helper shares this Builder instance.
     */
    public static class Builder {
        private Activity activity;
        private LiveViewInfoMoreBinding binding;
        private PusherStartLiveRoomViewModel viewModel;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBind(LiveViewInfoMoreBinding binding) {
            this.binding = binding;
            return this;
        }


        public LiveInfoMoreHelper build() {
            return new LiveInfoMoreHelper(this);
        }
    }

    /**
     * Hides the whole overlay and also clears the loading state, so the next time the root is
     * shown the panel is visible instead of the default background.
     */
    public void dismiss() {
        mBuilder.binding.getRoot().setVisibility(View.GONE);
        updateLoading(false);
    }

    /**
     * A null response leaves the overlay untouched; otherwise the loading state is cleared before
     * the fields are filled and the overlay is made visible at the end.
     */
    public void show(LiveTotalRsp body) {
        if (body == null) {
            return;
        }
        updateLoading(false);
        // A sales-ranking request is issued on every show; its result is not read here, and
        // updateSalesData and hideList are the methods that render that list.
        mBuilder.viewModel.getSalesRankList(mBuilder.viewModel.liveRoomEntity.liveId);
        // Only the two money fields (actual receipt and unpaid amount) pass true to
        // formatLiveNumber; the count fields pass false.
        mBuilder.binding.liveInfoPanel.liveInfoActualReceiptMoney.setText(LiveUtils.formatLiveNumber(body.getRealAmount(), true));
        mBuilder.binding.liveInfoPanel.liveInfoWatchPeople.setText(LiveUtils.formatLiveNumber(body.getViewFansCnt(), false));
        mBuilder.binding.liveInfoPanel.liveInfoTotal.setText(LiveUtils.formatLiveNumber(body.getSaleCnt(), false));
        mBuilder.binding.liveInfoPanel.liveInfoDealOrder.setText(LiveUtils.formatLiveNumber(body.getTradeOrderCnt(), false));
        mBuilder.binding.liveInfoPanel.liveInfoDealPeople.setText(LiveUtils.formatLiveNumber(body.getTradeFansCnt(), false));
        mBuilder.binding.liveInfoPanel.liveInfoIncreaseFuns.setText(LiveUtils.formatLiveNumber(body.getIncrFansCnt(), false));
        mBuilder.binding.liveInfoPanel.liveInfoStayOrder.setText(LiveUtils.formatLiveNumber(body.getNonPayOrderCnt(), false));
        mBuilder.binding.liveInfoPanel.liveInfoStayMoney.setText(LiveUtils.formatLiveNumber(body.getNonPayAmount(), true));
        // 预估分销金额
        if (TextUtils.isEmpty(body.getDistributionAmount())) {
            // A null or empty distribution amount hides its label, row and both divider lines and
            // sets two headline values to 24sp; when it is present they shrink to 20sp to share
            // the space.
            mBuilder.binding.liveInfoPanel.tvDistributionDesc.setVisibility(View.GONE);
            mBuilder.binding.liveInfoPanel.llDistribution.setVisibility(View.GONE);
            mBuilder.binding.liveInfoPanel.liveDestroyLineOne.setVisibility(View.GONE);
            mBuilder.binding.liveInfoPanel.liveDestroyLineTwo.setVisibility(View.GONE);
            mBuilder.binding.liveInfoPanel.liveInfoActualReceiptMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            mBuilder.binding.liveInfoPanel.liveInfoTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        } else {
            mBuilder.binding.liveInfoPanel.tvDistributionDesc.setVisibility(View.VISIBLE);
            mBuilder.binding.liveInfoPanel.llDistribution.setVisibility(View.VISIBLE);
            mBuilder.binding.liveInfoPanel.liveDestroyLineOne.setVisibility(View.VISIBLE);
            mBuilder.binding.liveInfoPanel.liveDestroyLineTwo.setVisibility(View.VISIBLE);
            // The amount arrives as text and is parsed here, so a non-numeric string such as "abc"
            // makes Double.parseDouble throw, while "12.5" becomes 12.5.
            mBuilder.binding.liveInfoPanel.liveInfoDistribution.setText(LiveUtils.formatLiveNumber(Double.parseDouble(body.getDistributionAmount()), true));
            mBuilder.binding.liveInfoPanel.liveInfoActualReceiptMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            mBuilder.binding.liveInfoPanel.liveInfoTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        }
        // Renders the reminder button from the unpaid amount of this response and the current
        // payNoticeShow value.
        updateBtnView(body.getNonPayAmount());
        // Sets the same close listener as helper; setting it again replaces the earlier one.
        mBuilder.binding.liveInfoPanelClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The lambda captures this call's body, so the unpaid amount it checks stays fixed until
        // show runs again; with zero unpaid and no active reminder, a click only records the
        // tracking event.
        mBuilder.binding.liveInfoPanel.liveInfoSendNoticeLl.setOnClickListener(v -> {
            if (body.getNonPayAmount() != 0 || payNoticeShow) {
                // When a reminder is active, the click cancels it and returns early, skipping both
                // payWarning and the extra tracking at the end; the flag changes only on success,
                // so a failed cancel leaves the button as it was.
                if (payNoticeShow) {
                    mBuilder.viewModel.cancelPayWarning(new LiveMessageManager.OnSendMessageListener<Void>() {

                        @Override
                        public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> message) {
                            payNoticeShow = false;
                            updateBtnView(body.getNonPayAmount());
                        }

                        @Override
                        public void onError(int code, String errorMessage) {

                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Sends the reminder; the button turns into its cancel state only after the
                // success callback sets the flag.
                mBuilder.viewModel.payWarning(new LiveMessageManager.OnSendMessageListener<Void>() {
                    @Override
                    public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> message) {
                        payNoticeShow = true;
                        updateBtnView(body.getNonPayAmount());
                    }

                    @Override
                    public void onError(int code, String errorMessage) {

                    }
                });

                // 神策“直播间点击”埋点
                LiveTrack.storeLiveClickTrack("推送付款", mBuilder.viewModel.isLiveHelper ? "助播" : "主播");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBuilder.binding.liveInfoPanel.getRoot().setVisibility(View.VISIBLE);
        mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * true shows the root with the default background and keeps the panel INVISIBLE, so it still
     * takes layout space; false hides the background and shows the panel but does not change the
     * root's visibility.
     */
    public void updateLoading(boolean state) {
        if (state) {
            mBuilder.binding.liveInfoPanel.getRoot().setVisibility(View.INVISIBLE);
            mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
            mBuilder.binding.liveInfoBgDefault.setVisibility(View.VISIBLE);
        } else {
            mBuilder.binding.liveInfoBgDefault.setVisibility(View.GONE);
            mBuilder.binding.liveInfoPanel.getRoot().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Has three states: an active reminder shows the cancel text; with no reminder, an amount of
     * exactly 0 gets the dimmed disabled style and a white unpaid amount, and any other amount
     * gets the highlighted style and a highlighted unpaid amount.
     */
    final void updateBtnView(double payAmount) {
        if (payNoticeShow) {
            mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtn.setBackgroundResource(R.drawable.selector_33ffffff_radius_20);
            mBuilder.binding.liveInfoPanel.liveInfoSendNoticeArrow.setImageResource(R.drawable.selector_live_info_top_arrow_dark);
            mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setTextColor(ContextCompat.getColor(mBuilder.activity, R.color._FFFFFF));
            mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setText("取消推送");
        } else {
            if (payAmount == 0) {
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtn.setBackgroundResource(R.drawable.shape_33ff6433_radius_20);
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeArrow.setImageResource(R.drawable.icon_live_info_top_arrow_disable);
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setTextColor(ContextCompat.getColor(mBuilder.activity, R.color._99FFFFFF));
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setText("付款推送提醒");
                mBuilder.binding.liveInfoPanel.liveInfoStayMoney.setTextColor(ContextCompat.getColor(mBuilder.activity, R.color._FFFFFF));
            } else {
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtn.setBackgroundResource(R.drawable.selector_ff6433_radius_20);
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeArrow.setImageResource(R.drawable.selector_live_info_top_arrow);
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setTextColor(ContextCompat.getColor(mBuilder.activity, R.color._FFFFFF));
                mBuilder.binding.liveInfoPanel.liveInfoSendNoticeBtnTv.setText("付款推送提醒");
                mBuilder.binding.liveInfoPanel.liveInfoStayMoney.setTextColor(ContextCompat.getColor(mBuilder.activity, R.color._FF6433));
            }
        }
    }

    /**
     * 更新销售榜竖列view
     */
    public void updateSalesData(List<GoodsListBean> list) {
        // A null or empty list hides the title row and the list instead of rendering nothing.
        if (list == null || list.size() == 0) {
            hideList();
            return;
        }
        mBuilder.binding.liveInfoPanel.liveInfoGoodsTitleRl.setVisibility(View.VISIBLE);
        mBuilder.binding.liveInfoPanel.liveInfoGoodsList.setVisibility(View.VISIBLE);
        // At most four entries are passed on; with seven goods, subList(0, 4) hands over a view of
        // the first four.
        LiveGoodsSalesItem2.updateView(mBuilder.activity, list.size() > 4 ? list.subList(0, 4) : list, mBuilder.binding.liveInfoPanel);
    }

    /**
     * 販売榜竖列view——hide
     */
    public void hideList() {
        mBuilder.binding.liveInfoPanel.liveInfoGoodsTitleRl.setVisibility(View.GONE);
        mBuilder.binding.liveInfoPanel.liveInfoGoodsList.setVisibility(View.GONE);
    }

    /**
     * One-time wiring: close and backdrop taps dismiss, the ranking title and list open
     * RankingDialog, and the panel is offset below the status bar.
     */
    public void helper() {
        mBuilder.binding.liveInfoPanelClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBuilder.binding.liveInfoPanel.liveInfoGoodsTitleMore.setOnClickListener(v -> {
            RankingDialog.showDialog(mBuilder.activity, mBuilder.viewModel.liveRoomEntity.liveId, 0f, mBuilder.viewModel.isLiveHelper, mBuilder.viewModel.isPrivateLive);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBuilder.binding.liveInfoPanel.liveInfoGoodsList.setOnClickListener(v -> {
            RankingDialog.showDialog(mBuilder.activity, mBuilder.viewModel.liveRoomEntity.liveId, 0f, mBuilder.viewModel.isLiveHelper, mBuilder.viewModel.isPrivateLive);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping the backdrop dismisses the overlay; making the panel clickable in the next step
        // lets it consume its own taps, so they do not reach this listener.
        mBuilder.binding.getRoot().setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBuilder.binding.liveInfoPanel.getRoot().setClickable(true);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mBuilder.activity);
        // A status bar height of zero or less falls back to 44dp so the panel still clears the top
        // of the screen.
        if (statusBarHeight <= 0) {
            statusBarHeight = DeviceManager.dip2px(mBuilder.activity, 44);
        }
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) mBuilder.binding.liveInfoPanelLl.getLayoutParams());
        // Top margin = status bar + 52.5dp; with the 44dp fallback, the panel starts 96.5dp from
        // the top. The side margins are kept and the bottom margin is reset to 0.
        layoutParams.setMargins(layoutParams.leftMargin, statusBarHeight + DeviceManager.dip2px(mBuilder.activity, 52.5f), layoutParams.rightMargin, 0);
    }
}
