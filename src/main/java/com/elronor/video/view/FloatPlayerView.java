/*
 * A floating mini-player that holds a FloatingVideo filling the whole frame, may restore source,
 * title, id, progress and sound state from a Bundle, and starts playing as soon as it is built. A
 * tap on the video area shows or hides the compact controls, and a 5-second CountDownTimer hides
 * them again. The buttons close the float window (posting a bus event and a statistic), open the
 * full-screen activity at the current position, seek back or forward 10000 ms, toggle play and
 * pause, replay and mute. Mute lives in the shared GSYVideoManager singleton; videoSoundState
 * mirrors it (0 sound on, 1 muted) and is applied again on every player state change. Callers
 * drive playback from outside through onPause, onResume and onReset.
 */
package com.elronor.video.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.draterex.videoplay.player.gsyvideoplayer.utils.floatUtil.FloatWindow;
import com.elronor.video.R;
import com.elronor.video.view.activity.WgVideoPlayActivity;

/**
 * Desc:
 * 浮窗效果View
 */

public class FloatPlayerView extends FrameLayout {

    private static final String TAG = "WgVideoPlayActivityTag";
    //续播视频Url
    private String videoUrl;
    //续播视频标题
    private String videoTitle;
    //视频播放进度
    private int videoPosition;
    //续播视频所需要的视频Id。
    private String id;
    //续播视频进入全屏后的音量开关。为了同步状态
    private int videoSoundState;
    //视频是否是从浮窗进入全屏
    private boolean isFromFloatWindow = true;
    private FloatingVideo mFloatingVideo;//自己的播放器
    /**
     * Set only by onPause(true); while true the play button does nothing, until onReset sets it
     * back to false.
     */
    private boolean mCantResume;
    /**
     * Only one hide countdown is kept: startCountDownTimer cancels the previous timer before
     * making a new one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Assigned only by the Bundle constructor; the other constructors leave it null.
     */
    private Context mContext;
    /**
     * Filled only from the saved Bundle and passed on unchanged to the full-screen activity.
     */
    private String videoData;

    public FloatPlayerView(Context context) {
        super(context);
        init(null);
    }

    /**
     * The only constructor that restores playback state; the others call init with null, so they
     * start with no source set.
     */
    public FloatPlayerView(Context context, Bundle savedInstanceState) {
        super(context);
        mContext = context;
        init(savedInstanceState);
    }

    public FloatPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    //对播放器初始化
    private void init(Bundle savedInstanceState) {
        // Clears the resume lock because init can run again through getVideoPlayer.
        mCantResume = false;
        mFloatingVideo = new FloatingVideo(getContext());
        LayoutParams ffl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ffl.gravity = Gravity.CENTER;
        addView(mFloatingVideo, ffl);
        initView();
        initListener();
        //设置获取的播放状态。
        if (savedInstanceState != null) {
            videoSoundState = savedInstanceState.getInt("videoSoundState");
            videoTitle = savedInstanceState.getString("videoTitle");
            videoUrl = savedInstanceState.getString("videoUrl");
            id = savedInstanceState.getString("id");
            // This start offset is used only to seek the restored video. videoPosition is a
            // separate value that is only forwarded to the full-screen page.
            long floatProgress = savedInstanceState.getLong("floatProgress");
            videoPosition = savedInstanceState.getInt("videoPosition");
            videoData = savedInstanceState.getString("videoData");
            mFloatingVideo.setUp(videoUrl, true, videoTitle);//先设置一下，然后设置进度。
            mFloatingVideo.setSeekOnStart(floatProgress);//重新设置播放进度。
            // The sound icon follows the restored state: 0 shows the sound-on image and any other
            // value shows sound-off.
            mFloatingVideo.getFloatVideoSoundState().setImageResource(videoSoundState == 0 ? R.drawable.record_video_sound_on : R.drawable.record_video_sound_off);
        }
        // The pause icon is shown because startPlayLogic below begins playback right away.
        mFloatingVideo.getFloatVideoState().setImageResource(R.drawable.record_video_pause);
        mFloatingVideo.setIsTouchWiget(true);//点击是否可以消失
        mFloatingVideo.startPlayLogic();
        // The controls start out visible, so the countdown begins here to hide them after 5
        // seconds.
        startCountDownTimer();
    }

    //控制View的显示或隐藏。
    private void initView() {
        // Sets up the compact layout: the large top and bottom bars and the episode list are
        // hidden, while the small top bar, middle controls, seek bar and mask are shown.
        mFloatingVideo.getLayoutTopMax().setVisibility(GONE);
        mFloatingVideo.getCardArrayRecyclerView().setVisibility(GONE);//小窗口默认不显示剧集选择选项
        mFloatingVideo.getLayoutBottomMax().setVisibility(GONE);
        mFloatingVideo.getLayoutTopMin().setVisibility(VISIBLE);
        mFloatingVideo.getLayoutMid().setVisibility(VISIBLE);
        mFloatingVideo.getFloatVideoSeekBar().setVisibility(VISIBLE);
        mFloatingVideo.getFloatVideoMask().setVisibility(VISIBLE);
    }

    //对播放器的按钮进行监听。
    private void initListener() {
        // Always returns false, so the touch still reaches the player's other handlers; only
        // ACTION_DOWN toggles the controls.
        mFloatingVideo.getRlFloatVideo().setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // While the replay button is visible (after completion), taps leave the overlay
                // unchanged so replay stays reachable.
                if (mFloatingVideo.getIvReplay().getVisibility() == VISIBLE) {
                    return false;
                }
                // If the controls are visible the tap hides them; if they become visible, the
                // countdown restarts so they hide again later.
                boolean show = mFloatingVideo.getLayoutTopMin().getVisibility() == VISIBLE;
                mFloatingVideo.getLayoutTopMin().setVisibility(show ? GONE : VISIBLE);
                mFloatingVideo.getLayoutMid().setVisibility(show ? GONE : VISIBLE);
                mFloatingVideo.getFloatVideoMask().setVisibility(show ? GONE : VISIBLE);
                if (!show) {
                    startCountDownTimer();
                }
            }
            return false;
        });


        mFloatingVideo.getFloatVideoClose().setOnClickListener(v -> {
            // Read before release so the close statistic gets the position at closing; dividing by
            // 1000 gives whole seconds, e.g. 83500 becomes 83.
            long currentPosition = mFloatingVideo.getGSYVideoManager().getCurrentPosition();
            mFloatingVideo.release();
            FloatWindow.destroy();
            // Listeners receive the id of the video whose window was closed.
            WgBus.post("EVENT_CLOSE_FLOAT_VIDEO", id);
            //优化-视频浮窗关闭
            Log.i("视频优化", "发送关闭==》浮窗关闭  ");
            SaStatisticUpload.videoClose(videoTitle, (int) (currentPosition / 1000));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFloatingVideo.getFloatVideoFullScreen().setOnClickListener(v -> {
            //全屏的话，直接进入全屏页面就可以了。
            long currentPosition = mFloatingVideo.getGSYVideoManager().getCurrentPosition();
            // Builds the screen-space centre of the player: location on screen plus the centre of
            // its visible rect, e.g. origin (100,400) with visible rect 0,0,320,180 gives x=260,
            // y=490.
            int[] xy = new int[2];
            mFloatingVideo.getLocationOnScreen(xy);
            int x = xy[0], y = xy[1];
            Log.i(TAG, "initListener: ==> x " + x + " y " + y);
            Rect rect = new Rect();
            mFloatingVideo.getLocalVisibleRect(rect);
            x += rect.centerX();
            y += rect.centerY();
            // The full-screen page gets the data, position, sound state and centre point; the
            // floating player is released and its window destroyed only after this call.
            WgVideoPlayActivity.intentMe(getContext(), videoData, videoPosition, currentPosition, videoSoundState, isFromFloatWindow,mFloatingVideo,x,y);
            mFloatingVideo.release();
            mFloatingVideo.destroyDrawingCache();
            FloatWindow.destroy();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFloatingVideo.getFloatVideoStepBack().setOnClickListener(v -> {
            //后退
            if (mFloatingVideo.getGSYVideoManager().getCurrentPosition() >= 10000) {
                mFloatingVideo.getGSYVideoManager().seekTo(mFloatingVideo.getGSYVideoManager().getCurrentPosition() - 10000);
            } else {
                mFloatingVideo.getGSYVideoManager().seekTo(0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFloatingVideo.getFloatVideoFastForward().setOnClickListener(v -> {
            //快进
            if (mFloatingVideo.getGSYVideoManager().getDuration() - mFloatingVideo.getGSYVideoManager().getCurrentPosition() >= 10000) {
                mFloatingVideo.getGSYVideoManager().seekTo(mFloatingVideo.getGSYVideoManager().getCurrentPosition() + 10000);
            }else  {
                mFloatingVideo.getGSYVideoManager().seekTo(mFloatingVideo.getGSYVideoManager().getDuration());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mFloatingVideo.getFloatVideoState().setOnClickListener(v -> {
                //2：正在播放
                if (mFloatingVideo.getCurrentState() != 2) {
                    if (mCantResume) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    onResume();
                    if (mFloatingVideo.getIvThumb().getVisibility() == VISIBLE) {
                        mFloatingVideo.getIvThumb().setVisibility(INVISIBLE);
                    }
                } else {
                    onPause(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
           });

        mFloatingVideo.getIvReplay().setOnClickListener(v -> {
                //时间置为0
                mFloatingVideo.setSeekOnStart(0);
                mFloatingVideo.getVideoSound().setImageResource(videoSoundState == 0 ? R.drawable.record_video_sound_on : R.drawable.record_video_sound_off);
                GSYVideoManager.instance().setNeedMute(videoSoundState == 1);//当前声音状态。
                mFloatingVideo.startVideo();
                mFloatingVideo.getLayoutMid().setVisibility(View.VISIBLE);
                boolean show = mFloatingVideo.getLayoutMid().getVisibility() == VISIBLE;
                if (show) {
                    startCountDownTimer();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        mFloatingVideo.getFloatVideoSoundState().setOnClickListener(v -> {
            // Reads the global mute flag before flipping it: if muted, the icon and
            // videoSoundState switch to sound on (0), otherwise to muted (1), and then the flag is
            // inverted.
            if (GSYVideoManager.instance().isNeedMute()) {
                mFloatingVideo.getFloatVideoSoundState().setImageResource(R.drawable.record_video_sound_on);
                videoSoundState = 0;
            } else {
                mFloatingVideo.getFloatVideoSoundState().setImageResource(R.drawable.record_video_sound_off);
                videoSoundState = 1;
            }
            GSYVideoManager.instance().setNeedMute(!GSYVideoManager.instance().isNeedMute());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Mirrors the player's progress value onto the small window's seek bar.
        mFloatingVideo.getCurrentPlayer().setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            mFloatingVideo.getFloatVideoSeekBar().setProgress(progress);
        });

        mFloatingVideo.setGSYStateUiListener(state -> {
            // Applies videoSoundState to the singleton on every state change, so mute set
            // elsewhere through GSYVideoManager does not linger in this window.
            GSYVideoManager.instance().setNeedMute(videoSoundState == 1);
            //6：播放完成
            if (state == 6) {
                mFloatingVideo.getLayoutTopMin().setVisibility(VISIBLE);
                //隐藏小号暂停按钮
                mFloatingVideo.getLayoutMid().setVisibility(INVISIBLE);
                //显示重头播放按钮
                mFloatingVideo.getIvReplay().setVisibility(VISIBLE);
                mFloatingVideo.getFloatVideoMask().setVisibility(VISIBLE);
            } else {
                mFloatingVideo.getIvReplay().setVisibility(GONE);
            }

            //1：准备中
            if (state == 1) {
                mFloatingVideo.getVideoPreparingMin().setVisibility(VISIBLE);
            } else {
                mFloatingVideo.getVideoPreparingMin().setVisibility(INVISIBLE);
            }
        });

    }

    //视频暂停的逻辑
    public void onPause(boolean cantResume) {
        try {
            // cantResume=true also captures a frame into the thumbnail and shows it over the
            // player, so a still image stays in place while playback is locked.
            mCantResume = cantResume;
            mFloatingVideo.getFloatVideoState().setImageResource(R.drawable.record_video_play);
            mFloatingVideo.getCurrentPlayer().onVideoPause();
            if (cantResume) {
                mFloatingVideo.taskShotPic(bitmap -> {
                    mFloatingVideo.getIvThumb().setImageBitmap(bitmap);
                    mFloatingVideo.getIvThumb().setVisibility(VISIBLE);
                }, false);
            }
        } catch (Exception e) {
            // Failures while pausing are only printed, so callers never see them.
            e.printStackTrace();
        }
    }

    /**
     * 视频重新播放
     */
    public void onResume() {
        // Does not check mCantResume; only the play button enforces that lock.
        mFloatingVideo.getFloatVideoState().setImageResource(R.drawable.record_video_pause);
        mFloatingVideo.getCurrentPlayer().onVideoResume();
    }

    //准备重新开始播放
    public void onReset() {
        try {
            // Clears the lock and the snapshot, sets the same source again and seeks to the
            // manager's current position before starting, so playback continues where it stopped.
            mCantResume = false;
            mFloatingVideo.getIvThumb().setVisibility(GONE);
            mFloatingVideo.setUp(videoUrl, true, videoTitle);
            long currentPosition = mFloatingVideo.getGSYVideoManager().getCurrentPosition();
            mFloatingVideo.setSeekOnStart(currentPosition);
            mFloatingVideo.startVideo();
            mFloatingVideo.getFloatVideoState().setImageResource(R.drawable.record_video_pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得播放器
     *
     * @return mFloatingVideo
     */
    public FloatingVideo getVideoPlayer() {
        // Rebuilds the player through init(null) if it is missing; any saved Bundle state is not
        // applied again.
        if (mFloatingVideo == null) {
            init(null);
        }
        return mFloatingVideo;
    }

    //视频控制按钮在规定时间内为点击则消失。
    public void startCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Counts down 5000 ms with 1000 ms ticks; only onFinish has an effect.
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔一秒触发
            }

            @Override
            public void onFinish() {
                //倒计时结束触发，6：播放完成
                if (FloatWindow.get() != null && mFloatingVideo.getCurrentState() != 6) {
                    mFloatingVideo.getLayoutMid().setVisibility(INVISIBLE);
                    mFloatingVideo.getLayoutTopMin().setVisibility(INVISIBLE);
                    mFloatingVideo.getFloatVideoMask().setVisibility(INVISIBLE);
                } else if (FloatWindow.get() != null && mFloatingVideo.getCurrentState() == 6) {
                    mFloatingVideo.getLayoutMid().setVisibility(INVISIBLE);
                }
            }

        };
        mCountDownTimer.start();
    }

}
