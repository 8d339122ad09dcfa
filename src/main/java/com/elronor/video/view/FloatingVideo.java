/*
 * Video player view built on the GSY standard player that inflates its own layout, binds each
 * control into a field and hands the controls out through getters, so outside code can attach
 * listeners and switch which groups are visible. init sets the starting look: the large top and
 * bottom bars and the card list are shown, while the small top bar, middle group, thin progress
 * bar and both loading indicators are hidden. Playback goes through the shared video manager.
 * startPrepare first tells whichever view is registered with the manager to complete, then
 * registers this one, takes audio focus and starts preparing. The two completion handlers give the
 * focus back. Both segment bars it holds lay out segments with the same math, so the foreground
 * one can paint played progress over the other.
 */
package com.elronor.video.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.videoplay.player.gsyvideoplayer.utils.Debuger;
import com.draterex.videoplay.player.gsyvideoplayer.utils.NetworkUtils;
import com.draterex.videoplay.player.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.elronor.video.R;

public class FloatingVideo extends StandardGSYVideoPlayer {

    protected ViewGroup rlFloatVideo;

    protected RelativeLayout mWgVideoPlayerContainer;

    protected TextView tvService;

    protected ImageView videoFloat;

    protected ImageView videoSound;

    protected ImageView videoShare;

    protected ImageView videoPause;

    protected SegmentBar videoSegmentBar;

    protected ForegroundSegmentBar videoSegmentBarForeground;

    protected ViewGroup videoContent;

    protected View videoContentZone;

    protected TextView current, total;

    /**
     * init shows the two Max groups and hides layoutTopMin and layoutMid; switching between them
     * is left to code using the getters below.
     */
    protected ViewGroup layoutTopMax, layoutBottomMax, layoutTopMin, layoutMid;

    protected ImageView ivReplay;

    protected ProgressBar floatVideoSeekBar;

    protected RecyclerView cardArrayRecyclerView;

    protected ImageView floatVideoClose, floatVideoSoundState, floatVideoFullScreen, floatVideoStepBack, floatVideoFastForward,
            floatVideoState;

    /**
     * The only private view field, though getFloatVideoMask still returns it.
     */
    private ViewGroup floatVideoMask;

    protected ImageView ivThumb;

    protected ViewGroup layoutVideoComplete;

    protected ViewGroup layoutHasOtherVideo;

    protected ImageView videoCompleteSound;

    protected ImageView videoCompleteShare;

    protected ImageView videoCompleteClose;

    protected TextView videoCompleteTitle;

    protected VideoReplayButton videoCompleteReplay;

    protected RecyclerView videoCompleteOtherVideo;

    /**
     * Large and small loading indicators; both start hidden in init.
     */
    protected ViewGroup layoutVideoPreparingMax;

    protected LottieAnimationView videoPreparingMin;

    public FloatingVideo(Context context) {
        super(context);
    }

    public FloatingVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_floating_video;
    }

    @Override
    protected void init(Context mContext) {
        // getActivityContext is overridden below to return getContext(), so the view's own context
        // is used whenever it is non-null and the passed context is only a fallback.
        if (getActivityContext() != null) {
            this.mContext = getActivityContext();
        } else {
            this.mContext = mContext;
        }

        // Inflation must come first: every findViewById below searches the tree it creates, and
        // each id must exist in layout_floating_video or the setVisibility calls further down
        // throw NullPointerException.
        initInflate(this.mContext);

        rlFloatVideo = findViewById(R.id.rl_all_video_layout);
        // Fills the base class's surface container field; onCompletion below removes whatever
        // views it holds.
        mTextureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        mWgVideoPlayerContainer = findViewById(R.id.activity_wgVideoPlayer_container);
        tvService = findViewById(R.id.tvService);
        videoFloat = findViewById(R.id.video_float);
        videoSound = findViewById(R.id.video_sound);
        videoShare = findViewById(R.id.video_share);
        videoPause = findViewById(R.id.video_pause);
        videoSegmentBar = findViewById(R.id.video_segment_progress);
        videoSegmentBarForeground = findViewById(R.id.video_segment_progress_foreground);
        videoContent = findViewById(R.id.btn_video_content);
        videoContentZone = findViewById(R.id.btn_video_content_zone);

        current = findViewById(R.id.tv_video_current);
        total = findViewById(R.id.tv_video_total);

        layoutTopMax = findViewById(R.id.layout_top_max);
        layoutBottomMax = findViewById(R.id.layout_bottom_max);
        layoutTopMin = findViewById(R.id.layout_top_min);
        layoutMid = findViewById(R.id.layout_mid);
        ivReplay = findViewById(R.id.iv_replay);
        floatVideoSeekBar = findViewById(R.id.float_video_progress);

        cardArrayRecyclerView = findViewById(R.id.rv_card_array);

        floatVideoClose = findViewById(R.id.img_float_video_close);
        floatVideoSoundState = findViewById(R.id.img_float_video_sound_state);
        floatVideoFullScreen = findViewById(R.id.img_float_video_full_screen);

        floatVideoStepBack = findViewById(R.id.img_float_video_step_back);
        floatVideoFastForward = findViewById(R.id.img_float_video_fast_forward);
        floatVideoState = findViewById(R.id.float_video_state);

        floatVideoMask = findViewById(R.id.float_video_mask);

        ivThumb = findViewById(R.id.iv_thumb);

        layoutVideoComplete = findViewById(R.id.layout_video_complete);
        layoutHasOtherVideo = findViewById(R.id.layout_has_video_content);
        videoCompleteSound = findViewById(R.id.img_video_complete_sound);
        videoCompleteShare = findViewById(R.id.img_video_complete_share);
        videoCompleteClose = findViewById(R.id.img_video_complete_close);
        videoCompleteTitle = findViewById(R.id.tv_video_complete_title);
        videoCompleteReplay = findViewById(R.id.btn_video_complete_replay);
        videoCompleteOtherVideo = findViewById(R.id.rv_other_video_content);

        layoutVideoPreparingMax = findViewById(R.id.layout_video_preparing_max);
        videoPreparingMin = findViewById(R.id.video_preparing_min);

        // Visibility is set before the edit-mode return, so the layout editor preview shows the
        // same starting state as the running app.
        layoutTopMax.setVisibility(VISIBLE);
        layoutBottomMax.setVisibility(VISIBLE);
        cardArrayRecyclerView.setVisibility(VISIBLE);
        layoutTopMin.setVisibility(INVISIBLE);
        layoutMid.setVisibility(INVISIBLE);
        floatVideoSeekBar.setVisibility(INVISIBLE);

        layoutVideoPreparingMax.setVisibility(INVISIBLE);
        videoPreparingMin.setVisibility(INVISIBLE);

        // In the layout editor, stop here; display metrics and the audio service are only read
        // from a live context, so mAudioManager is set only at runtime.
        if (isInEditMode()) return;
        mScreenWidth = getActivityContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getActivityContext().getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) getActivityContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Left empty, so the base class's progress and time reset does nothing for this player.
     */
    @Override
    public void resetProgressAndTime() {
    }

    /**
     * 开始播放逻辑
     */
    @Override
    protected void startPrepare() {
        // The manager is shared, so the view previously registered as its listener is told to
        // complete before this one replaces it; for a FloatingVideo that clears its surface and
        // drops its audio focus.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        // From this point the manager reports to this view, and the play tag and position are
        // stored with it.
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        // Transient focus is requested with onAudioFocusChangeListener; both completion handlers
        // abandon focus with that same listener.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mBackUpPlayingBufferState = -1;
        getGSYVideoManager().prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /**
     * Runs when playback reaches the end by itself. Unlike onCompletion, it leaves the surface
     * views, the manager's listener and the recorded video size in place and moves to
     * AUTO_COMPLETE instead of NORMAL, so the finished frame and the completion UI can stay up.
     */
    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        if (!mIfCurrentIsFullscreen)
            getGSYVideoManager().setLastListener(null);
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
        // The callback fires only while the manager still reports to this view, so a player that
        // has already been replaced does not report completion.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /**
     * Full reset: returns the UI to NORMAL, empties the surface container and sets the manager's
     * recorded video size to 0 by 0. It also runs from startPrepare when another player takes over
     * the manager.
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }

        // In fullscreen the manager keeps both listener links; outside it this view unregisters
        // itself completely.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);

        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        releaseNetWorkState();
    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
    }

    /**
     * 获取Activity上下文
     */
    @Override
    protected Context getActivityContext() {
        return getContext();
    }

    /**
     * 不弹出移动网络确认
     */
    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

    /**
     * 流量
     */
    @Override
    protected void showWifiDialog() {
        // With no network at all the dialog is skipped and playback starts directly; otherwise the
        // user confirms playback or cancels.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(com.draterex.videoplay.player.gsyvideoplayer.R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(com.draterex.videoplay.player.gsyvideoplayer.R.string.tips_not_wifi_confirm),
                (dialog, which) -> {
                    dialog.dismiss();
                    startPlayLogic();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        builder.setNegativeButton(getResources().getString(com.draterex.videoplay.player.gsyvideoplayer.R.string.tips_not_wifi_cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
        AlertDialog alertDialog = builder.create();
        // Because getActivityContext may not be an Activity, the dialog gets an overlay window
        // type. TYPE_APPLICATION_OVERLAY replaces TYPE_SYSTEM_ALERT from Android O on, and both
        // need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
    }

    /**
     * Getters below return the views bound in init so owning code can wire clicks and change
     * visibility.
     */
    public RelativeLayout getmWgVideoPlayerContainer() {
        return mWgVideoPlayerContainer;
    }

    public ViewGroup getRlFloatVideo() {
        return rlFloatVideo;
    }

    public RecyclerView getCardArrayRecyclerView() {
        return cardArrayRecyclerView;
    }

    public ImageView getVideoSound() {
        return videoSound;
    }

    public ImageView getVideoShare() {
        return videoShare;
    }

    /**
     * Returns the same view as getVideoPause below.
     */
    public ImageView getImgPause() {
        return videoPause;
    }

    public SegmentBar getVideoSegmentBar() {
        return videoSegmentBar;
    }

    public ForegroundSegmentBar getVideoSegmentBarForeground() {
        return videoSegmentBarForeground;
    }

    public ViewGroup getLayoutVideoComplete() {
        return layoutVideoComplete;
    }

    public ImageView getVideoCompleteSound() {
        return videoCompleteSound;
    }

    public ViewGroup getLayoutHasOtherVideo() {
        return layoutHasOtherVideo;
    }

    public ImageView getVideoCompleteShare() {
        return videoCompleteShare;
    }

    public ImageView getVideoCompleteClose() {
        return videoCompleteClose;
    }

    public TextView getTvService() {
        return tvService;
    }

    public TextView getVideoCompleteTitle() {
        return videoCompleteTitle;
    }

    public VideoReplayButton getVideoCompleteReplay() {
        return videoCompleteReplay;
    }

    public RecyclerView getVideoCompleteOtherVideo() {
        return videoCompleteOtherVideo;
    }

    public ViewGroup getVideoContent() {
        return videoContent;
    }

    public View getVideoContentZone() {
        return videoContentZone;
    }

    public ImageView getVideoPause() {
        return videoPause;
    }

    public TextView getCurrent() {
        return current;
    }

    public TextView getTotal() {
        return total;
    }

    public ViewGroup getLayoutTopMax() {
        return layoutTopMax;
    }

    public ViewGroup getLayoutBottomMax() {
        return layoutBottomMax;
    }

    public ViewGroup getLayoutTopMin() {
        return layoutTopMin;
    }

    public ViewGroup getLayoutMid() {
        return layoutMid;
    }

    public ProgressBar getFloatVideoSeekBar() {
        return floatVideoSeekBar;
    }

    public ImageView getVideoFloat() {
        return videoFloat;
    }

    public ImageView getFloatVideoClose() {
        return floatVideoClose;
    }

    public ImageView getFloatVideoSoundState() {
        return floatVideoSoundState;
    }

    public ImageView getFloatVideoFullScreen() {
        return floatVideoFullScreen;
    }

    public ImageView getFloatVideoStepBack() {
        return floatVideoStepBack;
    }

    public ImageView getFloatVideoFastForward() {
        return floatVideoFastForward;
    }

    public ImageView getFloatVideoState() {
        return floatVideoState;
    }

    public ViewGroup getFloatVideoMask() {
        return floatVideoMask;
    }

    public ImageView getIvReplay() {
        return ivReplay;
    }

    public ImageView getIvThumb() {
        return ivThumb;
    }

    public ViewGroup getLayoutVideoPreparingMax() {
        return layoutVideoPreparingMax;
    }

    public LottieAnimationView getVideoPreparingMin() {
        return videoPreparingMin;
    }
}
