/*
 * Shows a pause overlay with a five-minute countdown. pauseLive starts a java.util.Timer that
 * decrements countdownCount every second on its own thread and posts runnable to the main looper.
 * That runnable either redraws the mm:ss text or, at zero or below, calls release, reports true to
 * the callback and posts LIVE_PAUSE_TIME_END on WgBus. release cancels the timer and any pending
 * posts and hides the overlay. The Builder must supply the binding, activity, view model and
 * callback before pauseLive runs.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.databinding.LiveViewPauseBinding;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class LivePauseHelper {
    private Builder mBuilder;

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Splits the remaining seconds into zero-padded minutes and seconds, e.g. 125 becomes "02:05"
     * and 300 becomes "05:00".
     */
    private void updateCountdownTime() {
        final int minute = countdownCount / 60;
        final int second = countdownCount - minute * 60;
        final String minuteStr = String.valueOf(minute);
        final String secondStr = String.valueOf(second);
        String minuteStrShow = minuteStr;
        String secondStrShow = secondStr;
        if (minute < 10) {
            minuteStrShow = "0" + minute;
        }
        if (second < 10) {
            secondStrShow = "0" + second;
        }

        mBuilder.binding.livePauseTimeTv.setText(minuteStrShow + ":" + secondStrShow);
    }

    private LivePauseHelper(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Event posted on WgBus when the countdown reaches zero, after release and the callback have
     * run.
     */
    public static final String LIVE_PAUSE_TIME_END = "LIVE_PAUSE_TIME_END";

    public static class Builder {
        private Activity activity;
        private LiveViewPauseBinding binding;
        private PusherStartLiveRoomViewModel viewModel;
        private CommCallBack<Boolean> callBack;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }


        public Builder setBind(LiveViewPauseBinding binding) {
            this.binding = binding;
            return this;
        }

        public Builder setCallBack(CommCallBack<Boolean> callBack) {
            this.callBack = callBack;
            return this;
        }

        public LivePauseHelper build() {
            return new LivePauseHelper(this);
        }
    }

    /**
     * Volatile because the Timer thread decrements it while the main thread reads it in runnable.
     */
    public volatile int countdownCount;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Bound to the main looper so that timer ticks update views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checks for expiry before formatting, so the end-of-pause path runs on the first tick that
     * leaves zero or fewer seconds.
     */
    private Runnable runnable = () -> {
        if (countdownCount <= 0) {
            release();
            mBuilder.callBack.result(true);
            WgBus.post(LIVE_PAUSE_TIME_END);
            return;
        }
        updateCountdownTime();
    };

    /**
     * Cancels the timer and task, nulls them so a later pauseLive with isDelPause does not treat
     * the countdown as still running, drops queued ticks and hides the overlay.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        timer = null;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        mBuilder.binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * When isDelPause is true and a countdown is already running, it is kept as is; otherwise any
     * old timer is cancelled and the count restarts from 300 seconds.
     */
    public void pauseLive(long pauseTime, boolean isDelPause) {
        if (isDelPause) {
            if (timer != null && timerTask != null) {
                return;
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // 暂停倒计时总秒数
        countdownCount = 300;
        // pauseTime is treated as epoch milliseconds of when the pause began; paused 90 s ago
        // gives 300 - 90 = 210, shown as "03:30".
        if (pauseTime > 0) {
            int spent = (int) ((System.currentTimeMillis() - pauseTime) / 1000);
            countdownCount -= spent;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownCount = countdownCount - 1;
                handler.post(runnable);
            }
        };

        // The first tick fires one second after scheduling and then once per second.
        timer.schedule(timerTask, 1000, 1000);
        // Prefers a blurred copy of the pusher's current frame; without one, it blurs the room
        // banner, or the cached banner when no room info is loaded.
        if (LivePusherManager.getInstance().getTextureViewBitmap() != null) {
            ImageLoadUtils.getBlurBg(mBuilder.activity, LivePusherManager.getInstance().getTextureViewBitmap(), 50, drawable -> {
                if (drawable != null) {
                    mBuilder.binding.livePauseBg.setImageDrawable(drawable);
                }
            });
        } else {
            if (mBuilder.viewModel.liveInfoRoomRsp != null) {
                Shadow.getService(ICommonService.class)
                        .displayBlurImage(BaseActivity.topActivity(), mBuilder.viewModel.liveInfoRoomRsp.getBanner(), mBuilder.binding.livePauseBg, 85);
            } else {
                Shadow.getService(ICommonService.class)
                        .displayBlurImage(BaseActivity.topActivity(), LiveCache.getBanner(), mBuilder.binding.livePauseBg, 85);
            }
        }
        // In the assistant role only the anchor can resume, so the resume button is hidden and the
        // title says so.
        if (mBuilder.viewModel.isLiveHelper) {
            mBuilder.binding.livePauseTitle.setText("直播已暂停，仅主播可恢复直播");
            mBuilder.binding.livePauseBtn.setVisibility(View.GONE);
        } else {
            mBuilder.binding.livePauseTitle.setText("您已暂停直播，观众无法看到画面");
            mBuilder.binding.livePauseBtn.setVisibility(View.VISIBLE);
        }
        // Stores a pause flag in preferences; nothing in this class clears it.
        PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_PAUSE_LIVE", true);
        updateCountdownTime();
        mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The resume button only asks the message manager to resume; hiding the overlay is left to
     * release.
     */
    public void helper() {
        mBuilder.binding.livePauseBtn.setOnClickListener(v -> {
            LiveMessageManager.getInstance().resumeLive(true, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
