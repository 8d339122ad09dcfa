/*
 * Shows a five-minute countdown banner and reports through the callback when it runs out.
 * showFlowTip starts a Timer that, after one second and then every second, decrements
 * countdownCount on the timer thread and posts runnable to the main thread. There the text is
 * refreshed, or at zero release() hides the banner and the callback receives true. helper() wires
 * the banner's button separately.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.wg.live.view.databinding.LiveViewFlowTipBinding;
import com.wg.live.view.utils.CommCallBack;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class LiveFlowTipHelper {
    private Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Volatile because the Timer thread writes it and the main thread reads it.
     */
    public volatile int countdownCount;
    /**
     * Set while a countdown is active and cleared only when the runnable sees zero, not by
     * release().
     */
    private volatile boolean countdownRun = false;

    public static class Builder {
        private PusherStartLiveRoomViewModel viewModel;

        private Activity activity;
        private LiveViewFlowTipBinding binding;
        private CommCallBack<Boolean> callBack;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBind(LiveViewFlowTipBinding binding) {
            this.binding = binding;
            return this;
        }

        public Builder setCallBack(CommCallBack<Boolean> callBack) {
            this.callBack = callBack;
            return this;
        }

        public LiveFlowTipHelper build() {
            return new LiveFlowTipHelper(this);
        }
    }

    private LiveFlowTipHelper(LiveFlowTipHelper.Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public LiveFlowTipHelper.Builder getBuilder() {
        return mBuilder;
    }

    private LiveFlowTipHelper.Builder mBuilder;

    private Runnable runnable = () -> {
        if (countdownCount <= 0) {
            release();
            mBuilder.callBack.result(true);
            countdownRun = false;
        } else {
            updateCountdown();
        }
    };

    private void updateCountdown() {
        int minutes = countdownCount / 60;
        // Example: 65 seconds gives minutes 1 and seconds 5, shown zero-padded as 01分05秒; the
        // starting 300 shows 05分00秒.
        int seconds = countdownCount - minutes * 60;

        String minuteText = String.valueOf(minutes);
        String second = String.valueOf(seconds);

        minuteText = minutes < 10 ? "0" + minutes : minuteText;
        second = seconds < 10 ? "0" + seconds : second;

        mBuilder.binding.liveFlowTipTime.setText(minuteText + "分" + second + "秒");
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Hides the banner even when no countdown was started; the builder's binding must be set.
        mBuilder.binding.getRoot().setVisibility(View.GONE);
    }

    public void showFlowTip() {
        // Ignored while a countdown is running, so repeated calls do not restart it.
        if (countdownRun) {
            return;
        }

        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // 300 seconds is five minutes; the first decrement comes one second after scheduling, and
        // updateCountdown below shows the full value at once.
        countdownCount = 300;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdownCount--;
                handler.post(runnable);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
        countdownRun = true;
        updateCountdown();
        mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
    }

    public void helper() {
        mBuilder.binding.liveFlowTipBtn.setOnClickListener(v -> {
            ICommonService iCommonService =
                    Shadow.getService(ICommonService.class);
            // Looks up the common service through Shadow and opens its offline dialog with this
            // fixed key, then records the click for analytics.
            iCommonService.openOfflineDialog("purchase_live_netflow_window");

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
