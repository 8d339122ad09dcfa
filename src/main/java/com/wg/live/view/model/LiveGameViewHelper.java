/*
 * Wires the live game card into the room screen. A Builder collects the view model, activity and
 * layout binding, and helper() adds the click action and outline clipping and creates the
 * LiveGameAnim. helper() must run before showGameView or dismissGameView, which do nothing while
 * liveGameAnim is null. showGameView turns a pushed game message into remaining seconds and hands
 * it to the animator, while dismissGameView and release hide the card.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.framework.util.DeviceManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wguser.WgUser;
import com.wg.live.view.databinding.LiveGameLayoutBinding;
import com.wg.live.view.model.bean.LivePushGameMessageEntity;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

public class LiveGameViewHelper {

    private Builder mBuilder;
    private LiveGameAnim liveGameAnim;

    private LiveGameViewHelper(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public Builder getBuilder() {
        return mBuilder;
    }


    /**
     * 判断是否显示
     */
    public boolean isShow() {
        return mBuilder.binding.getRoot().getVisibility() == View.VISIBLE;
    }


    /**
     * 根据竖屏和横屏修改上边距
     */
    public void updateMarginTop(boolean isPhoneLive) {
        // Changes the margins on the existing layout params object, which must be RelativeLayout
        // params or the cast throws. Portrait uses 16 dp; landscape uses the status bar height, or
        // 44 dp when that is zero or less, plus 52.5 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBuilder.binding.getRoot().getLayoutParams();
        if (isPhoneLive) { // 竖屏
            layoutParams.setMargins(0, DeviceManager.dip2px(mBuilder.activity, 16), 0, 0);
        } else { // 横屏
            int statusHeight = ScreenUtils.getStatusBarHeight(mBuilder.activity);
            if (statusHeight <= 0) {
                statusHeight = DeviceManager.dip2px(mBuilder.activity, 44);
            }
            statusHeight += DeviceManager.dip2px(mBuilder.activity, 52.5f);
            layoutParams.setMargins(0, statusHeight, 0, 0);
        }
    }

    /**
     * 显示游戏信息
     */
    public void showGameView(LivePushGameMessageEntity entity, boolean isPhoneLive) {
        if (entity == null) {
            return;
        }
        if (liveGameAnim == null) {
            return;
        }
        // Cancelling a running dismiss fade still runs its end callback, which hides the root, so
        // this call must come before the root is made visible below.
        liveGameAnim.closeDismissAnim(); // 关闭消失动画
        updateMarginTop(isPhoneLive);
        // 显示遮罩层
        if (mBuilder.binding.getRoot().getVisibility() != View.VISIBLE) {
            mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
        }
        int counterTime = 0;
        // startTime is multiplied by 60, and the whole seconds elapsed since the push timestamp
        // (in milliseconds) are subtracted. For example, startTime 5 and a push 90 s ago give 300
        // - 90 = 210, shown as 03:30.
        counterTime = (int) (entity.getStartTime() * 60 - (System.currentTimeMillis() / 1000 - entity.getPushTimestamp() / 1000));
        // A start time of zero or less, or a countdown that has already run out, becomes 0, which
        // makes LiveGameAnim skip the counter and show the start button.
        if (entity.getStartTime() <= 0 || counterTime <= 0) {
            counterTime = 0;
        }
        liveGameAnim.showGameView(entity.getEventType(), counterTime);
    }

    /**
     * 释放
     */
    public void release() {
        // The root is hidden at once, without the fade, and destroy then stops all timers and
        // animations.
        mBuilder.binding.getRoot().setVisibility(View.GONE);
        if (liveGameAnim != null) {
            liveGameAnim.destroy();
        }
    }

    /**
     * 执行消失动画后隐藏
     */
    public void dismissGameView() {
        if (liveGameAnim == null) {
            return;
        }
        // Unlike release, the root is hidden only after the fade finishes, or at once if the icon
        // block is not showing.
        liveGameAnim.animDismiss(aBoolean -> {
            mBuilder.binding.getRoot().setVisibility(View.GONE);
        });
    }

    public void helper() {

        /*
        立即抽奖
         */
        mBuilder.binding.getRoot().setOnClickListener(view -> {
            // Clicking the card opens the offline lottery page with the room's live id, the user's
            // shop id, and staffType 1 for a live helper or 0 otherwise.
            Shadow.getService(ICommonService.class)
                    .openOfflineDialog("live_lottery_window", "/lotteryDialog/index.html?liveId=" + mBuilder.viewModel.liveRoomEntity.liveId
                            + "&shopId=" + WgUser.getUser().getShopId() + "&staffType=" + (mBuilder.viewModel.isLiveHelper ? 1 : 0));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        // setClipToOutline is available from API 21, so older versions skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 开启边缘裁剪
            mBuilder.binding.getRoot().setClipToOutline(true);
        }
        liveGameAnim = new LiveGameAnim(mBuilder.binding, mBuilder.activity);
    }


    public static class Builder {

        private PusherStartLiveRoomViewModel viewModel;

        private Activity activity;

        private LiveGameLayoutBinding binding;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBind(LiveGameLayoutBinding binding) {
            this.binding = binding;
            return this;
        }


        public LiveGameViewHelper build() {
            return new LiveGameViewHelper(this);
        }
    }

}
