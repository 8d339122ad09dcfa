/*
 * Runs a full-screen video screen that plays one video from a list, shows a horizontal strip of
 * section cards and a segmented progress bar, and can shrink the video into a system overlay
 * floating window. Video data comes either from a JSON string in the launch intent or from a
 * request made through the view model. When the view model's prepareVideo live data emits true,
 * prepareVideo sets up and starts the player, and only then does initListener wire the controls.
 * Progress callbacks and seek-bar releases feed notifySection, which marks the section holding the
 * current second and scrolls the strip to it. Shrinking animates the player toward the floating
 * window's corner, then openFloatVideo hands the position, sound state and video data to a
 * FloatPlayerView in a Bundle.
 */
package com.elronor.video.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.WgBus;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.draterex.videoplay.player.gsyvideoplayer.PlayerFactory;
import com.draterex.videoplay.player.gsyvideoplayer.SystemPlayerManager;
import com.draterex.videoplay.player.gsyvideoplayer.cache.CacheFactory;
import com.draterex.videoplay.player.gsyvideoplayer.cache.ProxyCacheManager;
import com.draterex.videoplay.player.gsyvideoplayer.utils.floatUtil.FloatWindow;
import com.elronor.mvvm.BaseActivity;
import com.elronor.shadow.Shadow;
import com.elronor.video.R;
import com.elronor.video.databinding.ActivityWgVideoPlayBinding;
import com.elronor.video.model.bean.FloatVideoBean;
import com.elronor.video.view.FloatPlayerView;
import com.elronor.video.view.FloatingVideo;
import com.elronor.video.view.Helper.VideoDragCloseHelper;
import com.elronor.video.view.adapter.VideoOtherItem;
import com.elronor.video.view.adapter.VideoSectionItem;
import com.elronor.video.view.dialog.VideoContentDialog;
import com.elronor.video.vm.VideoViewModel;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgwidget.WgDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * binding and viewModel come from BaseActivity, and intView, initData and initViewObservable
 * override its hooks; the playback state they share, such as soundState, isPlay and videoPosition,
 * lives on the view model.
 */
public class WgVideoPlayActivity extends BaseActivity<ActivityWgVideoPlayBinding, VideoViewModel> {
    public static final String TAG = "WgVideoPlayActivityTag";
    /**
     * Static, so it is shared by every instance; within this class it is only written, and is
     * reset to false each time prepareVideo runs.
     */
    public static boolean isFloatWindowOpen;
    protected final int progressMax = 100;
    /**
     * Non-null only after openFloatVideo has built the floating view; onStop and onDestroy test it
     * so they do not pause or release the player once playback has been handed to the floating
     * window.
     */
    private FloatPlayerView floatPlayerView;
    private boolean fromUser;
    /**
     * Wraps viewModel.mSectionList directly; the playing flags of its items are changed in place
     * and each change is followed by notifyDataSetChanged.
     */
    private WgMultiAdapter<FloatVideoBean.SectionBean> adapter;
    private boolean isDragging = false;
    private CountDownTimer countDownTimer;
    // 记录是否是滑动过来的状态
    private boolean fromDrag = false;
    private VideoDragCloseHelper dragCloseHelper;
    /**
     * Read from the launch intent in initData and cleared when the completion screen's close
     * button is pressed.
     */
    private boolean isFromFloatWindow = false;
    /**
     * Kept so that a second tap on the list button dismisses the old dialog before opening a new
     * one, and so that onDestroy can dismiss it.
     */
    private VideoContentDialog videoContentDialog;

    /**
     * The extra keys written here are the ones initData reads. An empty videoList is left out, so
     * initData falls back to viewModel.getVideoData(). The scale-up transition is used only when
     * the caller comes from the floating window and passes an anchor view; otherwise the activity
     * is started plainly.
     */
    public static void intentMe(Context context, String videoList, int videoPosition, long floatProgress, int soundState, boolean isFromFloatWindow, View v, int x, int y) {
        Intent intent = new Intent(context, WgVideoPlayActivity.class);
        if (!TextUtils.isEmpty(videoList)) {
            intent.putExtra("videoList", videoList);
        }
        intent.putExtra("videoSoundState", soundState);
        intent.putExtra("floatProgress", floatProgress);
        intent.putExtra("videoPosition", videoPosition);
        intent.putExtra("isFromFloatWindow", isFromFloatWindow);
        if (isFromFloatWindow && v != null) {
            // 从 v 的 (x, y) 位置以 v 的尺寸放大进入
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(
                    v,
                    x,
                    y,
                    v.getWidth(),
                    v.getHeight());
            // The return stops the plain startActivity below from launching a second copy of the
            // screen.
            ActivityCompat.startActivity(context, intent, compat.toBundle());
            return;
        }

        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Each resume destroys any floating window that still exists. It then sets up the same URL
        // again and seeks to the position the shared player manager reports before starting, so
        // playback picks up where the manager left off. Any exception is printed and ignored,
        // which leaves the screen open without restarting playback.
        super.onResume();
        Log.d(TAG, "activity: onResume()");
        try {
            if (FloatWindow.get() != null) {
                FloatWindow.destroy();
            }

            binding.videoPlayer.setUp(viewModel.videoUrl, true, viewModel.videoTitle);


            long currentPosition = binding.videoPlayer.getGSYVideoManager().getCurrentPosition();
            binding.videoPlayer.setSeekOnStart(currentPosition);
            binding.videoPlayer.startVideo();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void intView() {
        // Registers this activity on the event bus; onDestroy unregisters it.
        WgBus.registerObserver(this);

        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).transparentBar().init();

        VideoSectionItem videoSectionItem = new VideoSectionItem();

        // The cards live in the player view's own RecyclerView and are laid out horizontally.
        // Because the adapter holds viewModel.mSectionList itself, later changes to that list
        // appear after notifyDataSetChanged.
        adapter = WgAdapter.with(binding.videoPlayer.getCardArrayRecyclerView())
                .viewModel(viewModel)
                .linear(RecyclerView.HORIZONTAL)
                .addProvider(videoSectionItem)
                .adapter(viewModel.mSectionList);


        adapter.setOnItemClickListener((adapter1, view, position) -> {

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            FloatVideoBean.SectionBean sectionBean = null;
            // The bounds check keeps a stale position from a changed list from throwing; a missing
            // or null section ends the handler before any seek.
            if (viewModel.mSectionList != null && position < viewModel.mSectionList.size()) {
                sectionBean = viewModel.mSectionList.get(position);
            }
            if (sectionBean == null) {
                return;
            }

            // Section times are in seconds and the player works in milliseconds, so a start of
            // 12.5 s becomes 12500 ms.
            long videoCurrentTime = (long) (sectionBean.getStartTime() * 1000);
            // 6: 播放完成状态
            if (binding.videoPlayer.getCurrentState() == 6) {
                // In the completed state the video is restarted with a start offset rather than
                // sought in place on the manager.
                binding.videoPlayer.setSeekOnStart(videoCurrentTime);
                binding.videoPlayer.startPlayLogic();
            } else {
                // In every other state the shared manager seeks to one millisecond past the
                // section start.
                binding.videoPlayer.getGSYVideoManager().seekTo(videoCurrentTime + 1);
                Log.d(TAG, "videoCurrentTime: " + videoCurrentTime);
            }
            // The section start is taken as a percentage of the whole video's duration and
            // truncated to int. The same value, divided by 100, sets the foreground bar's range,
            // so both bars jump at once without waiting for the next progress callback.
            int ratio = (int) (sectionBean.getStartTime() / viewModel.floatVideoBean.getDuration() * 100);
            binding.videoPlayer.getVideoSegmentBar().setProgress(ratio);
            binding.videoPlayer.getVideoSegmentBarForeground().setSegmentBarRange((float) ((float) ratio / 100.0));
            binding.videoPlayer.getCardArrayRecyclerView().smoothScrollToPosition(position);
            // Only the tapped card is marked playing. The whole strip is then redrawn, so
            // notifySection sees that section as already playing and does not scroll again.
            for (int i = 0; i < viewModel.mSectionList.size(); i++) {
                viewModel.mSectionList.get(i).setPlaying(i == position);
            }
            adapter.notifyDataSetChanged();

            // Reports the video title, section title and button name of the tapped card.
            SaStatisticUpload.videoClick(viewModel.floatVideoBean.getTitle(), sectionBean.getTitle(), sectionBean.getBtnName());

        });

        // The card's own button runs the same shrink-to-floating-window path as the player's float
        // button.
        videoSectionItem.setItemClickListener(() -> {
            startAnimaAndOpenFloatVideo(); // 打开小浮窗
        });
        findViewById(R.id.layout_bottom_max_foreground).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_bottom_max).setVisibility(View.VISIBLE);
    }


    /**
     * Shrinks the player to the 126×224 dp floating-window size and moves it to where that window
     * will appear, over 300 ms, before the real window is opened. For example, 126 dp at density 3
     * is 378 px, so on a 1080 px wide screen xScale is 0.35.
     */
    private void startAnimaAndOpenFloatVideo() {
        float xScale = DensityUtil.dp2px(126) / (float) CommonUtils.getScreenWidth(this);
        float yScale = DensityUtil.dp2px(224) / (float) CommonUtils.getScreenHeight(this);

        Log.i(TAG, "startAnimaAndOpenFloatVideo: scaleYRatio " + yScale + " " + Math.round(yScale * 100f) / 100f);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(binding.videoPlayer, "scaleX", 1.f, xScale);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(binding.videoPlayer, "scaleY", 1.f, yScale);

        //小浮窗x的坐标 =  屏幕宽度 - 宽度 - 边距
        double coordinateOffsetX = CommonUtils.getScreenWidth(this) * (1f - xScale) / 2.f; // 通过缩放(白缩)产生的偏移量
        // The target left edge is 126 dp of width plus a 12 dp margin in from the right. At
        // density 3 on 1080 px that is 1080 - 378 - 36 = 666, giving translationX of about 315.
        double floatWindowX = CommonUtils.getScreenWidth(this) - DensityUtil.dp2px(126) - DensityUtil.dp2px(12);
        // The vertical target is 60% of the screen height plus the status bar; the centre-scaling
        // offset is subtracted from it the same way as for x.
        double floatWindowY = CommonUtils.getScreenHeight(this) * 0.6 + CommonUtils.getStatusBarHeight(this);
        double coordinateOffsetY = CommonUtils.getScreenHeight(this) * (1f - yScale) / 2.f; // 通过缩放(白缩)产生的偏移量

        double offsetX = floatWindowX - coordinateOffsetX;
        double offsetY = floatWindowY - coordinateOffsetY;

        Log.i(TAG, "startAnimaAndOpenFloatVideo: height " + CommonUtils.getScreenHeight(this));
        Log.i(TAG, "startAnimaAndOpenFloatVideo: offsetX " + offsetX + " offsetY " + offsetY);
        Log.i(TAG, "startAnimaAndOpenFloatVideo: 缩放后 xScale " + coordinateOffsetX + " yScale " + coordinateOffsetY);
        Log.i(TAG, "startAnimaAndOpenFloatVideo: 小浮窗 x、y的坐标 " + floatWindowX + " yScale " + floatWindowY);

        // Each animator is given only an end value, so it animates from the view's current
        // translation to that target.
        ObjectAnimator animatorCoordinateX = ObjectAnimator.ofFloat(binding.videoPlayer, "translationX", (float) offsetX);
        ObjectAnimator animatorCoordinateY = ObjectAnimator.ofFloat(binding.videoPlayer, "translationY", (float) offsetY);

        AnimatorSet animatorUp = new AnimatorSet();
        animatorUp.setInterpolator(new DecelerateInterpolator());
        animatorUp.setDuration(300);
        animatorUp.playTogether(animatorCoordinateX ,animatorCoordinateY,  animatorScaleX, animatorScaleY);

        // Only onAnimationEnd does work. On Android a cancelled animator also calls
        // onAnimationEnd, so cancelling the set still opens the floating window.
        animatorUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(TAG, "动画结束 onAnimationEnd: ");
                // Passing true makes openFloatVideo finish this activity without a transition,
                // since the shrink has already been shown. The H5 callback event is posted whether
                // or not openFloatVideo goes on to open a window.
                openFloatVideo(true);
                WgBus.post("H5_CALLBACK_FLOAT_VIDEO", "");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorUp.start();

    }


    @Override
    public void initData() {
        // Missing extras fall back to 0 or false. A videoList string takes precedence and is
        // parsed locally; without one, the data is requested, as it is when there is no intent at
        // all.
        if (getIntent() != null) {
            //小浮窗状态传过来的视频进度
            viewModel.videoPosition = getIntent().getIntExtra("videoPosition", 0);
            // A position in milliseconds; prepareVideo uses it as the seek-on-start point only
            // when it is above zero.
            viewModel.floatProgress = getIntent().getLongExtra("floatProgress", 0);
            //视频是否静音
            viewModel.soundState = getIntent().getIntExtra("videoSoundState", 0);
            isFromFloatWindow = getIntent().getBooleanExtra("isFromFloatWindow", false);
            if (getIntent().hasExtra("videoList")) {
                String s = getIntent().getStringExtra("videoList");
                viewModel.parseVideoJSON(s);
            } else {
                //请求数据
                viewModel.getVideoData();
            }
        } else {
            viewModel.getVideoData();
        }
    }

    @Override
    public void initViewObservable() {
        // Only a true value acts. The player is prepared first and the card strip is redrawn after
        // that. The strip is shown and scrolled to its first card only when there are sections;
        // otherwise it is hidden.
        viewModel.prepareVideo.observe(this, aBoolean -> {
            if (aBoolean) {
                prepareVideo();
                adapter.notifyDataSetChanged();
                //如果视频有打点数据的话
                if (viewModel.mSectionList != null && viewModel.mSectionList.size() > 0) {
                    //打点的recycleView显示
                    binding.videoPlayer.getCardArrayRecyclerView().setVisibility(View.VISIBLE);
                    binding.videoPlayer.getCardArrayRecyclerView().smoothScrollToPosition(0);
                } else {
                    binding.videoPlayer.getCardArrayRecyclerView().setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Called from prepareVideo every time a video is prepared. Each setter replaces the previous
     * listener, so repeated calls do not stack handlers. trackViewOnClick reports each click to
     * analytics.
     */
    private void initListener() {
        binding.videoPlayer.getVideoFloat().setOnClickListener(v -> {
            startAnimaAndOpenFloatVideo(); // 打开小浮窗
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Toggles between 1 (muted) and 0 (sound on), shows the icon for the new state, and
        // applies the mute to the shared player manager.
        binding.videoPlayer.getVideoSound().setOnClickListener(v -> {
            if (viewModel.soundState == 1) {
                binding.videoPlayer.getVideoSound().setImageResource(R.drawable.record_video_sound_on);
                viewModel.soundState = 0;
            } else {
                binding.videoPlayer.getVideoSound().setImageResource(R.drawable.record_video_sound_off);
                viewModel.soundState = 1;
            }
            GSYVideoManager.instance().setNeedMute(viewModel.soundState == 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.videoPlayer.getVideoShare().setOnClickListener(v -> {
            viewModel.showVideoUrl();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ViewClickEffect.setAlphaChange(binding.videoPlayer.getVideoContent());
        // Before the dialog opens, the playing flag is set only on the entry at
        // viewModel.videoPosition, so the dialog can mark the current video.
        binding.videoPlayer.getVideoContent().setOnClickListener(v -> {
            if (videoContentDialog != null && videoContentDialog.isShowing()) {
                videoContentDialog.dismiss();
            }
            for (int i = 0; i < viewModel.mFloatVideoList.size(); i++) {
                viewModel.mFloatVideoList.get(i).setPlaying(i == viewModel.videoPosition);
            }
            videoContentDialog = new VideoContentDialog(this, viewModel.mFloatVideoList, position -> {

                // The completion overlay is hidden before the check, so choosing the video that is
                // already playing only closes the overlay and reloads nothing.
                binding.videoPlayer.getLayoutVideoComplete().setVisibility(View.INVISIBLE);

                if (viewModel.mFloatVideoList.get(position).isPlaying()) {
                    return;
                }
                viewModel.resetVideoData(position);
            });
            videoContentDialog.show();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // isPlay is flipped first and drives both the icon and the call. A playing video shows the
        // pause icon and a paused one shows the play icon.
        binding.videoPlayer.getVideoPause().setOnClickListener(v -> {
            viewModel.isPlay = !viewModel.isPlay;
            binding.videoPlayer.getVideoPause().setImageResource(viewModel.isPlay ? R.drawable.record_video_pause : R.drawable.record_video_play);
            if (viewModel.isPlay) {
                binding.videoPlayer.onVideoResume(false);
            } else {
                binding.videoPlayer.onVideoPause();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        binding.videoPlayer.getIvReplay().setOnClickListener(v -> {
            viewModel.resetVideoData(viewModel.videoPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // progress is a 0–100 percentage, so dividing by 100 gives the foreground range. The
        // duration > 1 guard skips the time text and section update until a real duration is
        // known. currentPosition is in milliseconds and is turned into seconds for notifySection.
        binding.videoPlayer.getCurrentPlayer().setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            binding.videoPlayer.getVideoSegmentBar().setProgress(progress);

            binding.videoPlayer.getVideoSegmentBarForeground().setSegmentBarRange((float) ((float) progress / 100.0));
            if (duration > 1) {
                binding.videoPlayer.getCurrent().setText(viewModel.transformationDate(currentPosition));
                notifySection(currentPosition / 1000.0);
            }
        });

        binding.videoPlayer.getVideoSegmentBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Turns the percentage into milliseconds for the time label: a 120 s video at
                // progress 25 gives 120*25/100*1000 = 30000 ms.
                binding.videoPlayer.getCurrent().setText(viewModel.transformationDate(viewModel.floatVideoBean.getDuration() * progress / 100 * 1000));
                binding.videoPlayer.getVideoSegmentBarForeground().setSegmentBarRange((float) ((float) progress / 100.0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Divides the player's millisecond duration by 100 before multiplying. For
                // example, 125000 ms at progress 40 gives 1250*40 = 50000 ms.
                int time = seekBar.getProgress() * (binding.videoPlayer.getCurrentPlayer().getDuration() / 100);

                // 6: 播放完成状态
                if (binding.videoPlayer.getCurrentState() == 6) {
                    binding.videoPlayer.setSeekOnStart(time);
                    binding.videoPlayer.startPlayLogic();
                } else {
                    binding.videoPlayer.getGSYVideoManager().seekTo(time);
                }

                binding.videoPlayer.getVideoSegmentBar().setProgress(seekBar.getProgress());
                binding.videoPlayer.getVideoSegmentBarForeground().setSegmentBarRange((float) ((float) seekBar.getProgress() / 100.0));
                // This check uses the view model's duration in seconds, not the player's; time is
                // converted back to seconds for notifySection.
                if (viewModel.floatVideoBean.getDuration() > 1) {
                    binding.videoPlayer.getCurrent().setText(viewModel.transformationDate(time));

                    notifySection(time / 1000.0);
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
        // Runs on every player state change. Mute is re-applied each time, so a restarted or newly
        // loaded video keeps the chosen sound state.
        binding.videoPlayer.setGSYStateUiListener(state -> {
            GSYVideoManager.instance().setNeedMute(viewModel.soundState == 1);
            // 6: 播放完成状态
            if (state == 6) {
                ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).barColor(R.color.video_complete_color).init();
                binding.videoPlayer.getLayoutTopMax().setVisibility(View.INVISIBLE);

                binding.videoPlayer.getIvReplay().setVisibility(View.VISIBLE);
                //视频播放结束时通知关闭小浮窗
                if (binding.videoPlayer.getLayoutVideoComplete().getVisibility() != View.VISIBLE) {
                    WgBus.post("EVENT_CLOSE_FLOAT_VIDEO", viewModel.id);
                    Log.i("视频优化", "发送关闭==》播放完成");
                }
                binding.videoPlayer.getLayoutVideoComplete().setVisibility(View.VISIBLE);

                binding.videoPlayer.getVideoCompleteTitle().setText(String.format("《%s》", viewModel.videoTitle));
                // A copy is taken so that removing the current video does not change the view
                // model's list.
                ArrayList<FloatVideoBean> recommendList = new ArrayList<>(viewModel.mFloatVideoList);

                if (recommendList.size() > 1) {
                    binding.videoPlayer.getLayoutHasOtherVideo().setVisibility(View.VISIBLE);
                } else {
                    binding.videoPlayer.getLayoutHasOtherVideo().setVisibility(View.INVISIBLE);
                }
                // The index check keeps remove from throwing; the position is copied into a final
                // local for use in the click lambda below.
                if (recommendList.size() > viewModel.videoPosition) {
                    final int position = viewModel.videoPosition;
                    recommendList.remove(position);

                    WgAdapter.with(binding.videoPlayer.getVideoCompleteOtherVideo())
                            .addProvider(VideoOtherItem.class)
                            .adapter(recommendList)
                            .setOnItemClickListener((adapter, view, position1) -> {
                                binding.videoPlayer.getLayoutVideoComplete().setVisibility(View.INVISIBLE);
                                // 列表中已去掉当前视频，之后的位置需加一
                                if (position1 < position) {
                                    viewModel.resetVideoData(position1);
                                } else {
                                    viewModel.resetVideoData(position1 + 1);
                                }
                            });
                }

            } else {
                // Any state other than completed restores the transparent status bar and hides the
                // replay button.
                ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).transparentBar().init();
                binding.videoPlayer.getIvReplay().setVisibility(View.GONE);
            }
            // 2: 播放中
            if (state == 2) {
                // Setting isPlay here keeps the next pause-button toggle in step with what is
                // actually playing.
                viewModel.isPlay = true;
                binding.videoPlayer.getVideoPause().setImageResource(R.drawable.record_video_pause);
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            // 1: 准备中
            if (state == 1) {
                // The preparing overlay shows only in state 1 and is hidden in every other state.
                binding.videoPlayer.getLayoutVideoPreparingMax().setVisibility(View.VISIBLE);
            } else {
                binding.videoPlayer.getLayoutVideoPreparingMax().setVisibility(View.INVISIBLE);
            }
        });


        // Same toggle as the main sound button, but it updates only the completion screen's icon;
        // prepareVideo refreshes the main icon when a video is loaded again.
        binding.videoPlayer.getVideoCompleteSound().setOnClickListener(v -> {
            if (viewModel.soundState == 1) {
                binding.videoPlayer.getVideoCompleteSound().setImageResource(R.drawable.record_video_sound_on);
                viewModel.soundState = 0;
            } else {
                binding.videoPlayer.getVideoCompleteSound().setImageResource(R.drawable.record_video_sound_off);
                viewModel.soundState = 1;
            }
            GSYVideoManager.instance().setNeedMute(viewModel.soundState == 1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each tap flips the card strip and the top bar independently. The test treats both GONE
        // and INVISIBLE as hidden, so after completion, which sets INVISIBLE, a tap shows the bar
        // again.
        binding.videoPlayer.setOnClickListener(v -> {
            boolean currCardVisible = (binding.videoPlayer.getCardArrayRecyclerView().getVisibility() == View.VISIBLE);
            binding.videoPlayer.getCardArrayRecyclerView().setVisibility(currCardVisible ? View.GONE : View.VISIBLE);

            boolean currBottomVisible = (binding.videoPlayer.getLayoutTopMax().getVisibility() != View.VISIBLE);
            binding.videoPlayer.getLayoutTopMax().setVisibility(currBottomVisible ? View.VISIBLE : View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        binding.videoPlayer.getVideoCompleteShare().setOnClickListener(v -> {
            viewModel.showVideoUrl();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Reports the full duration, finishes the screen and tells listeners to close the floating
        // video for this id.
        binding.videoPlayer.getVideoCompleteClose().setOnClickListener(v -> {
            SaStatisticUpload.videoClose(viewModel.videoTitle, viewModel.floatVideoBean.getDuration());
            this.finish();
            isFromFloatWindow = false;
            WgBus.post("EVENT_CLOSE_FLOAT_VIDEO", viewModel.id);
            Log.i("视频优化", "发送关闭==》完播页右上角");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Hides the completion overlay and reloads the current video through the view model.
        binding.videoPlayer.getVideoCompleteReplay().setOnClickListener(v -> {
            binding.videoPlayer.getLayoutVideoComplete().setVisibility(View.INVISIBLE);
            viewModel.resetVideoData(viewModel.videoPosition);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Looks up the common service and opens customer contact with a fixed entry key and label.
        binding.videoPlayer.getTvService().setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).contact(this, "contact_customer_dynamic_page_video_tutorial_app", "客服-动态页视频教程-APP", -1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 根据播放当前时间，切换列表当前项发生改变
     *
     * @param currentTime 当前播放时间（秒）
     */
    private void notifySection(double currentTime) {
        // Each section covers the half-open range [start, end) in seconds. With sections [0,10)
        // and [10,20), a time of 10.0 marks the second and clears the first. Only a section that
        // has just become playing triggers a scroll and redraw; if several qualify,
        // sectionPosition ends on the last of them.
        Log.d(TAG, "notifySection: " + currentTime);
        boolean notifyAdapter = false;
        int sectionPosition = -1;
        for (int i = 0; i < viewModel.mSectionList.size(); i++) {
            FloatVideoBean.SectionBean sectionBean = viewModel.mSectionList.get(i);
            if (currentTime < sectionBean.getEndTime() && currentTime >= sectionBean.getStartTime()) {
                if (!sectionBean.isPlaying()) {
                    Log.i(TAG, "notifySection: 刷新当前位置 " + i);
                    sectionBean.setPlaying(true);
                    sectionPosition = i;
                    notifyAdapter = true;
                }
            } else {
                // Clearing a flag does not set notifyAdapter, so a card switched off while no
                // other one switches on is redrawn only at the next refresh.
                sectionBean.setPlaying(false);
            }
        }
        if (notifyAdapter) {
            binding.videoPlayer.getCardArrayRecyclerView().smoothScrollToPosition(sectionPosition);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any floating window is destroyed first, so that it and this screen do not play at the same
     * time.
     */
    private synchronized void prepareVideo() {
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
        }
        // These are static factory settings, applied before setUp so the player created for this
        // video uses the system player and proxy cache.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);//系统内置播放器
        CacheFactory.setCacheManager(ProxyCacheManager.class);//代理缓存模式

        //增加title
        binding.videoPlayer.setUp(viewModel.videoUrl, true, viewModel.videoTitle);
        binding.videoPlayer.setShowDragProgressTextOnSeekBar(true);

        // A non-zero position handed over from the floating window becomes the start point; zero
        // starts from the beginning.
        if (viewModel.floatProgress > 0) {
            binding.videoPlayer.setSeekOnStart(viewModel.floatProgress);
        }
        viewModel.isPlay = true;

        // 0 shows the sound-on icon and any other value the muted icon, matching the toggle's
        // convention.
        binding.videoPlayer.getVideoSound().setImageResource(viewModel.soundState == 0 ? R.drawable.record_video_sound_on : R.drawable.record_video_sound_off);
        binding.videoPlayer.getVideoPause().setImageResource(R.drawable.record_video_pause);

        // The video list button and its touch zone appear only when there is more than one video
        // to choose from.
        binding.videoPlayer.getVideoContent().setVisibility(viewModel.mFloatVideoList.size() > 1 ? View.VISIBLE : View.GONE);
        binding.videoPlayer.getVideoContentZone().setVisibility(viewModel.mFloatVideoList.size() > 1 ? View.VISIBLE : View.GONE);
        binding.videoPlayer.getLayoutTopMax().setVisibility(View.VISIBLE);
        binding.videoPlayer.getVideoSegmentBar().setList(viewModel.mRatioList);

        binding.videoPlayer.getVideoSegmentBarForeground().setList(viewModel.mRatioList);


        binding.videoPlayer.startVideo();
        // The view model's duration is in seconds and is multiplied by 1000 for the millisecond
        // formatter.
        binding.videoPlayer.getTotal().setText(viewModel.transformationDate(viewModel.floatVideoBean.getDuration() * 1000));
        isFloatWindowOpen = false;
        // Listeners are attached only after the first prepare, so the controls do nothing until
        // video data has arrived.
        initListener();
        SaStatisticUpload.videoPlay(viewModel.floatVideoBean.getTitle());
    }


    /**
     * The permission result is reported first. Without permission the prompt dialog is shown and
     * nothing else happens, so this activity stays open.
     */
    private void openFloatVideo(boolean hasAnim) {
        boolean overlayPermission = isOverlayPermission(this);
        SaStatisticUpload.videoReduce(overlayPermission);
        if (!overlayPermission) {
            requestSettingCanDrawOverlays();
            return;
        }
        try {
            // A window is built only when the player is not returning from window full-screen and
            // no floating window exists yet, so at most one floating window is created here.
            if (!GSYVideoManager.backFromWindowFull(this) && FloatWindow.get() == null) {
                if (hasAnim) {
                    // The activity is finished with no exit transition, yet the rest of this call
                    // still runs and builds the window from its views.
                    this.finish();
                    overridePendingTransition(0, 0);
                }
                Point point = new Point();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getSize(point);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);

                // The raw screen size and density are read from the default display.
                final float scale = dm.density;
                final int width = point.x;
                final int height = point.y;

                // 起始坐标
                int[] location = new int[2];
                binding.videoPlayer.getRlFloatVideo().getLocationOnScreen(location);
                int startX = location[0];
                int startY = location[1];
                Log.e(TAG, "FloatWindow startX== " + startX);
                Log.e(TAG, "FloatWindow startY==" + startY);
                Rect editMode = new Rect();
                binding.videoPlayer.getRlFloatVideo().getLocalVisibleRect(editMode);
                int startWidth = startX > 0 ? editMode.width() : (editMode.width() - startX);
                int startHeight = editMode.height();
                Log.e(TAG, "FloatWindow startWidth" + startWidth);
                Log.e(TAG, "FloatWindow startHeight" + startHeight);

                // The same right-hand target as the shrink animation, 126 dp plus 12 dp in from
                // the right, here computed with the display density. At density 3 on 1080 px that
                // is 666.
                float x = width - 12 * scale - 126 * scale;


                // The player is paused before its position is read, so floatProgress holds the
                // point where playback stopped.
                binding.videoPlayer.onVideoPause();

                // The keys videoSoundState, videoPosition and floatProgress match the extras
                // intentMe writes, so the same values can be passed back when the full screen is
                // reopened.
                Bundle bundle = new Bundle();
                bundle.putInt("videoSoundState", viewModel.soundState);
                bundle.putString("videoData", viewModel.videoData);
                bundle.putString("videoTitle", viewModel.videoTitle);
                bundle.putString("videoUrl", viewModel.videoUrl);
                bundle.putInt("videoPosition", viewModel.videoPosition);
                bundle.putString("id", viewModel.id);
                bundle.putLong("floatProgress", binding.videoPlayer.getGSYVideoManager().getCurrentPosition());                floatPlayerView = new FloatPlayerView(this, bundle);
                //设置四角圆形
                floatPlayerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), scale * 4);
                    }
                });
                floatPlayerView.setClipToOutline(true);
                FloatingVideo player = floatPlayerView.getVideoPlayer();

                player.setAutoFullWithSize(true);
                float ratio;
                if (player.isVerticalFullByVideoSize()) {
                    float hD = width / scale;
                    ratio = 126 / hD;
                } else {
                    ratio = 0.55F;
                }
                Log.i(TAG, "openFloatVideo: ratio " + ratio + " ScreenHeight " + height + " Screen.height 1");

                // The window is 126×224 dp, placed at the computed x and at 60% of the screen
                // height. It is built with the application context, not this activity, which has
                // already been finished above.
                FloatWindow.with(getApplicationContext())
                        .setView(floatPlayerView)
                        .setWidth(DensityUtil.dp2px(126))                            //设置控件宽高
                        .setHeight(DensityUtil.dp2px(224))
                        .setDensity(scale)
                        .setX((int) (x))
                        .setY((int) (CommonUtils.getScreenHeight(this) * 0.6))
                        .setMoveType(3)
                        .setFilter(false)
                        .setMoveStyle(300, new AccelerateDecelerateInterpolator())
                        .build();
                Log.i(TAG, "openFloatVideo: 浮窗位置： X " + FloatWindow.get().getX() + " Y " + FloatWindow.get().getY());
                // Shows the window that build() registered and FloatWindow.get() returns.
                FloatWindow.get().show();

            }
        } catch (Exception e) {
            // An exception is printed and ignored. If it comes after finish, the screen closes
            // with no floating window.
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "activity: onStart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "activity: onPause()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "activity: onRestart()");
    }

    /**
     * 判断是否有悬浮窗权限
     *
     * @param context context
     */
    public boolean isOverlayPermission(Context context) {

        // From API 23 the platform check is called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以上才有这个方法，判断下版本
            return Settings.canDrawOverlays(context);
        }

        //反射hack
        boolean result = false;
        // Below API 23 the same method is looked up by reflection; any exception, or a null or
        // false result, counts as no permission.
        try {
            Class clazz = Settings.class;
            Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
            Object canDraw = canDrawOverlays.invoke(null, context);
            if (canDraw != null && (Boolean) canDraw) {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 申请权限
     */
    private void requestSettingCanDrawOverlays() {
        // android 6.0+ 以上申请悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The prompt exists only on API 23 and above; on older versions openFloatVideo simply
            // returns without any feedback.
            Dialog dialog = new WgDialog.Builder(this)
                    .setTitle("悬浮窗权限申请提示")
                    .setSubTitle("请前往设置->应用->权限中打开悬浮窗权限，拒绝权限小视频悬浮窗无法正常运行 !")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(getResources().getColor(R.color._1E2028))
                    .setRightBtnText("确定")
                    .setRightBtnTextColor(getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener((view, dialog12) -> dialog12.dismiss())
                    .setRightBtnClickListener((view, dialog1) -> {
                        dialog1.dismiss();
                        //启动Activity让用户授权
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .create();

            dialog.show();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "activity: onStop()");

        // Pausing is skipped once a floating view exists, because playback has been handed to the
        // floating window.
        if (floatPlayerView == null) {
            binding.videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. The close event is posted only when the video has not
        // completed, because the completed state already posted it.
        super.onBackPressed();
        // 6: 播放完成状态
        if (binding.videoPlayer.getCurrentState() != 6) {
            Log.i("视频优化", "发送关闭==》返回");
            WgBus.post("EVENT_CLOSE_FLOAT_VIDEO", viewModel.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "activity: onDestroy()");

        // The player is released only if playback was not handed to a floating view.
        if (floatPlayerView == null) {
            binding.videoPlayer.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != videoContentDialog && videoContentDialog.isShowing()) {
            videoContentDialog.dismiss();
            videoContentDialog = null;
        }
        // Reports the watched time in whole seconds, for example 65432 ms gives 65. A failure here
        // is printed and does not stop the bus unregistration below.
        try {
            long currentPosition = binding.videoPlayer.getGSYVideoManager().getCurrentPosition();
            SaStatisticUpload.videoClose(viewModel.videoTitle, (int) (currentPosition / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Balances the registration made in intView.
        WgBus.unRegisterObserver(this);

    }
}
