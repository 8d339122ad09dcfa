/*
 * Drives the live-room push card overlay, which has a goods panel and a payment-reminder panel
 * under one root view. A Builder collects the view binding, Context and view model, and every
 * helper method reads them through mBuilder. showPushGoodsCard fills the goods panel from a
 * message, remembers its content and slides the panel in. showPushPayCard switches the same root
 * to the payment panel. helper() wires both cancel buttons, which ask the view model to cancel and
 * hide the card only when that call succeeds.
 */
package com.wg.live.view.model;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.PushGoodsContent;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveViewPushCardBinding;
import com.wg.live.view.model.bean.LivePayWarningMessageEntity;
import com.wg.live.view.model.bean.LivePushGoodsMessageEntity;
import com.wg.live.view.utils.LiveGoodsUtils;
import com.wg.live.view.utils.LiveTrack;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

/**
 * 推送卡片帮助类
 */
public class LivePushCardHelper {

    private Builder mBuilder;
    /**
     * Last goods content shown. It is null until the first goods card and stays set after a
     * dismiss or a switch to the pay card, so cancel tracking reports the most recent goods.
     */
    private PushGoodsContent pushGoodsContent;

    /**
     * Keeps the builder by reference, so later setter calls on that same builder are seen by this
     * helper.
     */
    private LivePushCardHelper(Builder builder) {
        this.mBuilder = builder;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * 取消卡片显示
     */
    public void dismissPushCard() {
        // Hides only the root. Inner panel visibility is left as it was, and each show method sets
        // it again.
        this.mBuilder.binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * 显示商品推送
     */
    public void showPushGoodsCard(LivePushGoodsMessageEntity livePushGoodsMessageEntity) {
        // A null message or null content leaves the card exactly as it was.
        if (livePushGoodsMessageEntity == null) return;
        if (livePushGoodsMessageEntity.content == null) return;
        // Starts the icon animation; showPushPayCard is what stops it.
        this.mBuilder.binding.livePushGoodsIcon.playAnimation();
        this.pushGoodsContent = livePushGoodsMessageEntity.content;

        // An empty icon URL falls back to the bundled default drawable, with the same 12.0F
        // top-rounded corners.
        if (!TextUtils.isEmpty(pushGoodsContent.icon)) {
            ImageLoadUtils.displayTopRoundImage(mBuilder.context,
                    mBuilder.binding.livePushGoodsIm,
                    pushGoodsContent.icon, 12.0F);
        } else {
            ImageLoadUtils.displayTopRoundImage(mBuilder.context,
                    mBuilder.binding.livePushGoodsIm,
                    R.drawable.icon_live_goods_card_defalut, 12.0F);
        }
        if (!TextUtils.isEmpty(pushGoodsContent.title)) {
            mBuilder.binding.livePushTitle.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // For commodityType 1 the space sits at index 0, matching the 0 and 1 passed to
            // toSetImage, and the title text then starts at index 1.
            if (pushGoodsContent.commodityType == 1) {
                spannableStringBuilder.append(" ");
                LiveGoodsUtils.getInstance().toSetImage(mBuilder.context, R.drawable.ic_seckill_24, 0, 1, spannableStringBuilder);
            }
            spannableStringBuilder.append(pushGoodsContent.title);
            mBuilder.binding.livePushTitle.setText(spannableStringBuilder);
        } else {
            mBuilder.binding.livePushTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pushGoodsContent.price)) {
            mBuilder.binding.livePushPrice.setVisibility(View.VISIBLE);
            String price = StringUtil.splitGetW(pushGoodsContent.price, "~");
            mBuilder.binding.livePushPrice.setText("¥" + price);
        } else {
            mBuilder.binding.livePushPrice.setVisibility(View.GONE);
        }
        // Showing the goods panel always hides the pay panel, so only one panel is visible inside
        // the root.
        mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
        mBuilder.binding.livePushPay.setVisibility(View.GONE);
        mBuilder.binding.livePushGoods.setVisibility(View.VISIBLE);
        showSaveAndPushCardAnim();
    }


    /**
     * 推送卡片动画，从屏幕外移入并渐显
     */
    public void showSaveAndPushCardAnim() {
        // The panel starts offset by the full screen width and height and moves to 0. On a
        // 1080×2340 screen it starts at (1080, 2340), below and right of the visible area.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mBuilder.binding.livePushGoods, "translationX", ScreenUtils.getScreenWidth(mBuilder.context), 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mBuilder.binding.livePushGoods, "translationY", ScreenUtils.getScreenHeight(mBuilder.context), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY,
                ObjectAnimator.ofFloat(mBuilder.binding.livePushGoods, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(mBuilder.binding.livePushGoods, "scaleX", mBuilder.binding.livePushGoods.getScaleX(), 0, 1),
                ObjectAnimator.ofFloat(mBuilder.binding.livePushGoods, "scaleY", mBuilder.binding.livePushGoods.getScaleY(), 0, 1)
        );
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    /**
     * 推送卡片动画，放大到缩小
     *
     * @param view 执行动画的视图
     */
    public void showPushCardAnim(View view) {
        // A null view is ignored.
        if (view == null) return;
        // The end X offset is the screen width minus 140dp. At density 3 that is 420px, so on a
        // 1080px-wide screen the view ends 660px to the right.
        int right = DensityUtil.dp2px(96) + DensityUtil.dp2px(44);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, ScreenUtils.getScreenWidth(mBuilder.context) - right);
        // The view ends below the bottom edge by twice the status bar height. It also fades and
        // scales to zero, and nothing resets these values afterwards.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, ScreenUtils.getScreenHeight(mBuilder.context) + ScreenUtils.getStatusBarHeight(mBuilder.context) * 2);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.playTogether(translationX, translationY, alpha, scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * 显示付款提醒
     */
    public void showPushPayCard(LivePayWarningMessageEntity livePayWarningMessageEntity) {
        // Sets panel visibility only; this panel runs no entry animation.
        this.mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
        this.mBuilder.binding.livePushPay.setVisibility(View.VISIBLE);
        this.mBuilder.binding.livePushGoods.setVisibility(View.GONE);
        this.mBuilder.binding.livePushGoodsIcon.cancelAnimation();
    }

    /**
     * 处理取消推送等事件
     */
    public void helper() {
        // Sends cancelPushGoodsRecord and then cancelPushGoods. The card hides only on success; an
        // error leaves it showing.
        mBuilder.binding.livePushGoodsBtn.setOnClickListener(v -> {
            mBuilder.viewModel.cancelPushGoodsRecord();
            mBuilder.viewModel.cancelPushGoods(new LiveMessageManager.OnSendMessageListener<Void>() {
                @Override
                public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> msg) {
                    dismissPushCard();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
            // The type stays empty if no goods card has been shown yet. Tracking fires as soon as
            // the request is sent, whatever its outcome.
            String type = "";
            if (pushGoodsContent != null)
                type = pushGoodsContent.distributionAgentMark ? "帮卖商品" : "普通商品";
            // The role label comes from the view model's isLiveHelper flag.
            LiveTrack.storeLiveClickTrack("取消推送商品", mBuilder.viewModel.isLiveHelper ? "助播" : "主播", type);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Same pattern for the payment reminder: the card hides on a successful cancelPayWarning,
        // and tracking carries only the role, with no goods type.
        mBuilder.binding.livePushPayBtn.setOnClickListener(v -> {
            mBuilder.viewModel.cancelPayWarning(new LiveMessageManager.OnSendMessageListener<Void>() {
                @Override
                public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> msg) {
                    dismissPushCard();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });
            LiveTrack.storeLiveClickTrack("取消推送付款", mBuilder.viewModel.isLiveHelper ? "助播" : "主播");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Fluent setters return this and do no validation. All three must be set before use, because
     * the helper dereferences them without null checks.
     */
    public static class Builder {
        //根布局
        private LiveViewPushCardBinding binding;
        //上下文
        private Context context;
        //数据提供器
        private PusherStartLiveRoomViewModel viewModel;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPushCardView(LiveViewPushCardBinding binding) {
            this.binding = binding;
            return this;
        }

        public LivePushCardHelper build() {
            return new LivePushCardHelper(this);
        }
    }
}
