/*
 * Drives the top bar of a live-broadcast screen. It shows elapsed broadcast time, a
 * network-quality colour, room counters and the host avatar. A Builder gathers the activity, view
 * binding, view model and a "more" click listener, and every method reads them through mBuilder.
 * helper() wires the close switch and the top margin. startLiveTime runs a java.util.Timer whose
 * background ticks bump liveTime and post a formatting runnable to a main-thread Handler.
 * updateNetStatus colours the indicator only after setColorLevel has supplied thresholds.
 * release() stops the timer and drops pending text updates.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.framework.util.DeviceManager;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgwidget.WgDialog;
import com.wg.live.service.model.StopLiveContent;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveViewTopNavigationBinding;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LiveTopNavigationHelper {

    /**
     * build() does no validation, so the activity, binding and view model must all be set before
     * helper(), startLiveTime, updateRoomInfo or stopLive are called.
     */
    public static class Builder {
        private Activity activity;
        private LiveViewTopNavigationBinding binding;
        private PusherStartLiveRoomViewModel viewModel;
        private View.OnClickListener onShowMoreClickListener;


        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBind(LiveViewTopNavigationBinding binding) {
            this.binding = binding;
            return this;
        }

        public Builder setOnShowMoreClickListener(View.OnClickListener onShowMoreClickListener) {
            this.onShowMoreClickListener = onShowMoreClickListener;
            return this;
        }

        public LiveTopNavigationHelper build() {
            return new LiveTopNavigationHelper(this);
        }

    }

    private LiveTopNavigationHelper(Builder builder) {
        this.mBuilder = builder;
    }


    private Builder mBuilder;
    private Timer timer;
    private JSONObject colorLevel;

    private TimerTask timerTask;
    /**
     * Bound to the main looper so ticks from the Timer thread can update views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept after startLiveTime so executeStopLive can read the start of the broadcast.
     */
    public long beginTime;
    /**
     * Volatile because the Timer thread writes it while the main-thread runnable reads it.
     */
    public volatile int liveTime;

    public Builder getBuilder() {
        return mBuilder;
    }

    public JSONObject getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(JSONObject colorLevel) {
        this.colorLevel = colorLevel;
    }

    /**
     * Cancels the timer and its task, then removes any runnable already posted, so no time text
     * arrives after release.
     */
    public void release() {
        if (null != timer) {
            timer.cancel();
        }
        if (null != timerTask) {
            timerTask.cancel();
        }
        if (null == handler) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * netTime is divided by 1000, so the thresholds are compared in those units. colorLevel needs
     * "red", "yellow" and "green" objects, each with integer "left" and "right" bounds. For
     * example, netTime 2500 gives 2.5, which lands in red if red spans 2 to 5. Zero always counts
     * as red. Red is tested first, so overlapping ranges resolve red, then yellow, then green. A
     * value outside every range leaves the indicator unchanged, and a missing key throws
     * JSONException, which is caught and printed.
     */
    public void updateNetStatus(int netTime) {
        if (null == colorLevel) {
            return;
        }
        try {
            float time = netTime / 1000.f;
            JSONObject red = colorLevel.getJSONObject("red");
            JSONObject yellow = colorLevel.getJSONObject("yellow");
            JSONObject green = colorLevel.getJSONObject("green");

            if (0 == time || (time >= red.getInt("left") && time <= red.getInt("right"))) {
                updateNetStatusView("red");
            } else if (time >= yellow.getInt("left") && time <= yellow.getInt("right")) {
                updateNetStatusView("yellow");
            } else if (time >= green.getInt("left") && time <= green.getInt("right")) {
                updateNetStatusView("green");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time of the last stall toast, in milliseconds. Starting at 0 lets the first red state show a
     * toast at once.
     */
    private long netTipTime = 0;

    /**
     * 卡顿提示
     */
    private void showNetTip() {
        long currentTime = System.currentTimeMillis();
        //超过10秒提示一次
        if (((currentTime - netTipTime) / 1000) < 10) {
            return;
        }
        netTipTime = currentTime;
        ToastUtils.showShort("网络卡顿，请尝试切换网络");
    }

    /**
     * 更新网络状态
     *
     * @param state
     */
    private void updateNetStatusView(String state) {
        // Only the red state also raises the throttled stall toast.
        if ("red".equals(state)) {
            mBuilder.binding.liveNetState.setBackgroundResource(R.drawable.shape_ff6433_raduis_4);
            showNetTip();
        } else if ("yellow".equals(state)) {
            mBuilder.binding.liveNetState.setBackgroundResource(R.drawable.shape_ff9933_raduis_4);
        } else if ("green".equals(state)) {
            mBuilder.binding.liveNetState.setBackgroundResource(R.drawable.shape_49c617_raduis_4);
        }
    }


    /**
     * 开始直播时间,开启定时器
     *
     * @param beginTime
     */
    public void startLiveTime(long beginTime) {
        // Cancelling the previous timer and task keeps repeated calls from stacking tickers that
        // would each increment liveTime.
        if (null != timer) {
            timer.cancel();
        }
        if (null != timerTask) {
            timerTask.cancel();
        }
        mBuilder.binding.liveTimeStateLl.setVisibility(View.VISIBLE);
        this.beginTime = beginTime;
        //已有开播时间
        if (beginTime > 0) {
            //计算已直播的秒数
            liveTime = (int) ((System.currentTimeMillis() - beginTime) / 1000);
        } else {
            liveTime = 0;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs on the Timer thread: it increments the counter and then hands formatting to the
        // main thread.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                liveTime++;
                handler.post(runnable);
            }
        };
        // The first tick comes after one second, so the displayed time first changes one second
        // after the call.
        timer.schedule(timerTask, 1000, 1000);
        // In helper mode the network indicator is hidden; otherwise it is shown.
        if (mBuilder.viewModel.isLiveHelper) {
            mBuilder.binding.liveNetState.setVisibility(View.GONE);
        } else {
            mBuilder.binding.liveNetState.setVisibility(View.VISIBLE);
        }
    }

    private Runnable runnable = () -> {
        // Splits seconds into zero-padded HH:MM:SS. For example, 3725 gives 1 h, 2 min, 5 s, shown
        // as "01:02:05". Hours are not capped, so 100 hours prints "100".
        int hour = (liveTime / 3600);
        int minute = (liveTime - hour * 3600) / 60;
        int second = liveTime - hour * 3600 - minute * 60;
        String strHour = String.valueOf(hour);
        String strMinute = String.valueOf(minute);
        String strSecond = String.valueOf(second);
        if (hour < 10) {
            strHour = "0" + hour;
        }
        if (minute < 10) {
            strMinute = "0" + minute;
        }
        if (second < 10) {
            strSecond = "0" + second;
        }
        mBuilder.binding.liveTimeTv.setText(strHour + ":" + strMinute + ":" + strSecond);
    };

    /**
     * 刷新房间信息
     *
     * @param onlineNumber
     * @param watchNumber
     * @param money
     */
    public void updateRoomInfo(int onlineNumber, int watchNumber, double money) {
        // Makes the room-info block visible on every update. Money uses the double's default text,
        // so 12.5 shows as "¥12.5".
        mBuilder.binding.liveRoomInfoRl.setVisibility(View.VISIBLE);
        mBuilder.binding.liveTopOnline.setText(LiveUtils.formatLiveNumber(onlineNumber, false) + " 在线");
        mBuilder.binding.liveTopWatch.setText(LiveUtils.formatLiveNumber(watchNumber, false) + " 观看");
        mBuilder.binding.liveTopMoney.setText("¥" + money + " 实收金额");
    }

    /**
     * 刷新头像
     *
     * @param headPortrait
     */
    public void updateHead(String headPortrait) {
        // The avatar lives in the same room-info block, so the block is made visible here too.
        mBuilder.binding.liveRoomInfoRl.setVisibility(View.VISIBLE);
        ImageLoadUtils.displayCircle(mBuilder.activity, headPortrait, mBuilder.binding.liveTopHead);
    }

    /**
     * 停止直播
     */
    public void stopLive() {
        // Asks for confirmation before stopping. The left button only dismisses the dialog, and
        // the right button runs executeStopLive.
        new WgDialog.Builder(mBuilder.activity)
                .setSubTitle("确认关播")
                .setLeftBtnText("取消")
                .setLeftBtnTextColor(mBuilder.activity.getResources().getColor(R.color._1E2028))
                .setRightBtnText("确定")
                .setRightBtnTextColor(mBuilder.activity.getResources().getColor(R.color._49C167))
                .setLeftBtnClickListener((v, dialog) -> dialog.dismiss())
                .setRightBtnClickListener((v, dialog) -> executeStopLive())
                .create()
                .show();

    }

    /**
     * 执行关播
     */
    public void executeStopLive() {
        StopLiveContent content = new StopLiveContent();
        content.startTime = beginTime;
        content.endTime = System.currentTimeMillis();
        // The broadcast is actually stopped by the view model's stopLive().
        mBuilder.viewModel.stopLive();
    }

    public void helper() {
        // In helper mode the switch shows a back arrow aligned right with a 2 dp right margin;
        // otherwise it shows a centred close icon with no margin.
        if (mBuilder.viewModel.isLiveHelper) {
            mBuilder.binding.liveSwitch.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mBuilder.binding.liveSwitchIm.getLayoutParams();
            layoutParam.setMargins(0, 0, DeviceManager.dip2px(mBuilder.activity, 2), 0);
            mBuilder.binding.liveSwitchIm.setImageResource(R.drawable.icon_live_back_arrow);
        } else {
            mBuilder.binding.liveSwitch.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mBuilder.binding.liveSwitchIm.getLayoutParams();
            layoutParam.setMargins(0, 0, 0, 0);
            mBuilder.binding.liveSwitchIm.setImageResource(R.drawable.icon_live_close);
        }
        //设置直播关闭按钮
        mBuilder.binding.liveSwitch.setOnClickListener(v -> {

            // Helper mode, or a null or empty push URL, just finishes the activity. Otherwise the
            // stop-confirmation dialog is shown.
            if (mBuilder.viewModel.isLiveHelper || TextUtils.isEmpty(mBuilder.viewModel.liveRoomEntity.tPushUrl)) {
                mBuilder.activity.finish();
            } else {
                stopLive();
            }
        });
        mBuilder.binding.liveTopMore.setOnClickListener(mBuilder.onShowMoreClickListener);
        // The root view is pushed below the status bar, with 44 dp used when the reported height
        // is zero or less. The root's layout params must be RelativeLayout.LayoutParams, or the
        // cast throws.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(mBuilder.activity);
        if (statusBarHeight <= 0) {
            statusBarHeight = DeviceManager.dip2px(mBuilder.activity, 44);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBuilder.binding.getRoot().getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
    }

}
