/*
 * Drives one video view on a player engine that is shared through GSYVideoManager. setUp stores
 * the url and title, a tap on the thumb or start button runs clickStartIcon, and startPrepare
 * registers this view as the manager's listener before asking the manager to prepare. The manager
 * then calls back onPrepared, onInfo, onError and the two completion events, and each of these
 * changes mCurrentState only through setStateAndUi, which also updates the thumb, the button, the
 * progress loop and the state listener. Several views can share the one engine, so most callbacks
 * and controls act only while isCurrentMediaListener holds. The TextureView's surface reaches the
 * engine through setDisplay once it becomes available.
 */
package com.draterex.videoplay.player.gsyvideoplayer.video;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draterex.videoplay.player.gsyvideoplayer.GSYVideoManager;
import com.draterex.videoplay.player.gsyvideoplayer.R;
import com.draterex.videoplay.player.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.draterex.videoplay.player.gsyvideoplayer.listener.GSYStateUiListener;
import com.draterex.videoplay.player.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.draterex.videoplay.player.gsyvideoplayer.listener.GSYVideoShotListener;
import com.draterex.videoplay.player.gsyvideoplayer.listener.VideoAllCallBack;
import com.draterex.videoplay.player.gsyvideoplayer.utils.CommonUtil;
import com.draterex.videoplay.player.gsyvideoplayer.utils.Debuger;
import com.draterex.videoplay.player.gsyvideoplayer.utils.NetworkUtils;
import com.draterex.videoplay.player.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Video player view on GSYVideoManager: a thumb shown until playback starts, a title and back
 * button, a start/pause button, a bottom progress bar, and the video drawn on a TextureView in
 * the surface container. Subclasses may give their own layout (getLayoutId) and look up their
 * views in init; without one the default views are built here.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener,
        TextureView.SurfaceTextureListener {

    /**
     * These are the values held in mCurrentState; the mCurrentState > 0 test in onInfo means any
     * state other than NORMAL.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * Refresh period of the progress loop while playing, in milliseconds.
     */
    private static final int PROGRESS_INTERVAL_MS = 300;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected AudioManager mAudioManager;
    /**
     * Holds the state saved when buffering starts, so that onInfo can restore it when buffering
     * ends; -1 means no state is saved.
     */
    protected int mBackUpPlayingBufferState = -1;
    /**
     * setUp puts the same url into both fields. mUrl is the one that gets prepared and checked for
     * emptiness, while mOriginUrl is the one passed to callbacks and to isShowNetConfirm.
     */
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle = "";
    /**
     * Passed to the manager's prepare on every start; it stays empty unless a subclass fills it.
     */
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping = false;
    protected float mSpeed = 1f;
    protected boolean mCache = false;
    protected File mCachePath;
    protected String mPlayTag = "";
    /**
     * Handed to the manager together with mPlayTag in startPrepare; this class never reads either
     * one back.
     */
    protected int mPlayPosition = -22;
    /**
     * Milliseconds to seek to once the video is prepared. Only values above 0 take effect, and
     * onPrepared resets the field to 0 after using it.
     */
    protected long mSeekOnStart = -1;
    protected long mSaveChangeViewTIme = 0;
    /**
     * When true, onAutoCompletion and onCompletion leave the manager's listeners in place instead
     * of clearing them.
     */
    protected boolean mIfCurrentIsFullscreen = false;
    protected boolean mAutoFullWithSize = false;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowDragProgressTextOnSeekBar = false;
    /**
     * True from onPrepared until the state falls back to NORMAL or ERROR; onInfo shows buffering
     * only after real playback has begun.
     */
    protected boolean mHadPlay = false;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYStateUiListener mGSYStateUiListener;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;
    protected ImageView mThumbImageView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mStartButton;
    protected ProgressBar mBottomProgressBar;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    /**
     * Runs on the main looper, so the progress views are always updated on the UI thread.
     */
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    /**
     * Refreshes progress in PLAYING and PAUSE but reschedules itself only in PLAYING. A pause
     * therefore gets one last refresh, and the loop then stays stopped until
     * setStateAndUi(PLAYING) posts it again.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                updateProgress();
            }
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mProgressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };
    /**
     * True while the user drags the seek bar, so that setProgressAndTime leaves the seek bar and
     * the current-time text alone.
     */
    private boolean mTouchingProgressBar = false;

    /**
     * Acts only on a permanent focus loss, pausing this view if it still owns the engine and is
     * playing; post moves that work onto the view's thread.
     */
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            post(() -> {
                if (isCurrentMediaListener() && mCurrentState == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                }
            });
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Layout inflated into this view; 0 builds the default views.
     */
    public int getLayoutId() {
        // A subclass that returns a layout id gets that layout inflated into this view and must
        // then find and assign the view fields itself; every use of those fields here allows for
        // null.
        return 0;
    }

    protected void init(Context context) {
        // getActivityContext returns getContext by default, so this picks up a subclass's override
        // when one is given.
        if (getActivityContext() != null) {
            mContext = getActivityContext();
        } else {
            mContext = context;
        }
        // Views are built before the edit-mode check so that layout previews still show them. In
        // edit mode mAudioManager stays null, and both audio-focus calls check for that.
        initInflate(mContext);
        if (isInEditMode()) {
            return;
        }
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) mContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    protected void initInflate(Context context) {
        // An inflated layout returns here at once, which leaves every view field null until a
        // subclass assigns it.
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
            return;
        }
        setBackgroundColor(Color.BLACK);
        // Children are added from bottom to top: the video surface, the thumb over it, then the
        // top bar, the start button and the bottom bar. The thumb therefore hides the video until
        // setStateAndUi makes it invisible.
        FrameLayout surface = new FrameLayout(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTextureViewContainer = surface;
        surface.setOnClickListener(v -> onClickUiToggle());

        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reports the thumb click first, then behaves exactly like a tap on the start button.
        mThumbImageView.setOnClickListener(v -> {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
            }
            clickStartIcon();
        });

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setVisibility(GONE);
        top.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setVisibility(GONE);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStartIcon());
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The maximum is 100 because progress is always handed over as a percentage.
        mBottomProgressBar.setMax(100);
        addView(mBottomProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    // ---------------------------------------------------------------- set up and start

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Same as the four-argument setUp with no cache path.
        return setUp(url, cacheWithPlay, (File) null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mOriginUrl = url;
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        // A null title becomes an empty string, so callbacks and the title view never receive
        // null.
        mTitle = title == null ? "" : title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        // Calling setUp while a video plays or is paused keeps that state; any other state is
        // reset to NORMAL, which shows the thumb and zeroes the progress. Nothing starts playing
        // here.
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    /**
     * Starts playing, first asking on a mobile network when isShowNetConfirm says so.
     */
    public void startVideo() {
        // The dialog appears only when the original url is http(s) and not cached
        // (isShowNetConfirm), the played url is also http(s), and wifi is not connected; in every
        // other case playback starts directly.
        if (isShowNetConfirm() && isNetUrl(mUrl) && !NetworkUtils.isWifiConnected(mContext)) {
            showWifiDialog();
            return;
        }
        startPlayLogic();
    }

    public void startPlayLogic() {
        // onClickStartThumb fires here even when the start came from the start button or from the
        // dialog.
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        // The manager gets its context first, then a new TextureView is put in place before
        // preparing, so its surface can reach the engine once it is available; onStartPrepared
        // fires last.
        GSYVideoManager.initContext(getContext());
        addTextureView();
        startPrepare();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    protected void startPrepare() {
        // Whatever player the manager is currently reporting to, which may be this one, is ended
        // through its onCompletion before this view registers itself.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        if (mAudioManager != null) {
            // Asks for transient focus; the focus listener pauses only on a permanent loss.
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Clears any buffering state saved during an earlier run.
        mBackUpPlayingBufferState = -1;
        getGSYVideoManager().prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        // The state changes after prepare is called, and onPrepared acts only while the state is
        // PREPAREING.
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        // Each start replaces the old TextureView with a new one whose surface events come to this
        // view.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    protected boolean isShowNetConfirm() {
        // Streams that are cached while playing never trigger the mobile-network question.
        return isNetUrl(mOriginUrl) && !mCache;
    }

    protected void showWifiDialog() {
        // With no network available at all, there is nothing to warn about, so playback starts
        // without a dialog.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        // The dialog is built on getActivityContext because a dialog needs a context that owns a
        // window. Cancel only dismisses it and leaves the state as it was.
        new AlertDialog.Builder(getActivityContext())
                .setMessage(getResources().getString(R.string.tips_not_wifi))
                .setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), (dialog, which) -> {
                    dialog.dismiss();
                    startPlayLogic();
                })
                .setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), (dialog, which) -> dialog.dismiss())
                .show();
    }

    protected Context getActivityContext() {
        return getContext();
    }

    protected void clickStartIcon() {
        // Without a url, a tap does nothing.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // A tap starts from NORMAL or ERROR, pauses from PLAYING, resumes from PAUSE and replays
        // from AUTO_COMPLETE. In PREPAREING and in the buffering state it does nothing.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startVideo();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            onVideoResume();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    /**
     * A tap on the video: shows or hides the start button and bottom bar.
     */
    protected void onClickUiToggle() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
        }
        if (mStartButton != null) {
            // Flips the button between VISIBLE and INVISIBLE. The next setStateAndUi call makes it
            // visible again, except while preparing.
            mStartButton.setVisibility(mStartButton.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    // ---------------------------------------------------------------- state

    protected void setStateAndUi(int state) {
        // Every state change passes through here, which keeps the thumb, the start button, the
        // progress loop and the state listener in step with mCurrentState.
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR) {
            mHadPlay = false;
        }
        if (mThumbImageView != null) {
            // The thumb covers the video in NORMAL, PREPAREING and ERROR, and at the end of a
            // video that does not loop; it is hidden while playing, buffering or paused.
            boolean showThumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                    || state == CURRENT_STATE_ERROR || (state == CURRENT_STATE_AUTO_COMPLETE && !mLooping);
            mThumbImageView.setVisibility(showThumb ? VISIBLE : INVISIBLE);
        }
        if (mStartButton != null) {
            mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            mStartButton.setVisibility(state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        }
        // Removing the task before posting it means at most one loop runs, even when PLAYING is
        // set twice; every other state stops the loop.
        if (state == CURRENT_STATE_PLAYING) {
            mProgressHandler.removeCallbacks(mProgressTask);
            mProgressHandler.post(mProgressTask);
        } else {
            mProgressHandler.removeCallbacks(mProgressTask);
        }
        if (state == CURRENT_STATE_NORMAL) {
            resetProgressAndTime();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            // A finished video shows full bars and shows its duration as both the current and the
            // total time.
            setProgressAndTime(100, 100, getDuration(), getDuration());
        }
        // The state listener is told of the change only after the views have been updated.
        if (mGSYStateUiListener != null) {
            mGSYStateUiListener.onStateChanged(state);
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Returns the shared singleton. Every engine call in this class goes through this method,
     * apart from the static initContext and releaseAllVideos calls.
     */
    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        // An identity check that is true only while this view is the manager's registered
        // listener, meaning it owns the shared engine.
        return getGSYVideoManager().listener() == this;
    }

    /**
     * A hook for subclasses, called from both onAutoCompletion and onCompletion.
     */
    protected void releaseNetWorkState() {
        // no network listener is kept by this player
    }

    // ---------------------------------------------------------------- progress

    private void updateProgress() {
        // Once another view owns the engine, this view stops showing that video's position.
        if (!isCurrentMediaListener()) {
            return;
        }
        long position = getGSYVideoManager().getCurrentPosition();
        long duration = getGSYVideoManager().getDuration();
        // Computes the percent of the duration in long arithmetic; for example, 45,000 ms of
        // 180,000 ms gives 25. An unknown duration of 0 gives 0 instead of dividing by zero.
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        // The secondary bar shows the engine's buffered percentage.
        int secProgress = getGSYVideoManager().getBufferedPercentage();
        setProgressAndTime(progress, secProgress, position, duration);
    }

    protected void setProgressAndTime(int progress, int secProgress, long currentTime, long totalTime) {
        // The progress listener hears only updates made while PLAYING. The full bars set on
        // AUTO_COMPLETE are not reported, because mCurrentState is already AUTO_COMPLETE when they
        // are set.
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, (int) currentTime, (int) totalTime);
        }
        // While the user drags, the seek bar and the current-time text keep showing the drag, but
        // the bottom bar still follows playback.
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null && !mTouchingProgressBar) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        // A total of 0 or less leaves the previous total-time text unchanged.
        if (mTotalTimeTextView != null && totalTime > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
    }

    public void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    public int getDuration() {
        // Narrows the manager's long duration in milliseconds to an int.
        return (int) getGSYVideoManager().getDuration();
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    // ---------------------------------------------------------------- manager events

    @Override
    public void onPrepared() {
        // A prepared event that arrives outside PREPAREING, for example after the view was reset,
        // is ignored.
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        // The seek comes after start, and mSeekOnStart is then cleared, so a later start begins
        // from the top.
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        mHadPlay = true;
        // Entering PLAYING starts the progress loop. The callback fires only if this view still
        // owns the engine.
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        // Unlike onCompletion, this keeps the manager's listener set, so a tap in AUTO_COMPLETE
        // can replay; outside fullscreen only the last listener is cleared.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        if (mAudioManager != null) {
            // Gives back the audio focus requested in startPrepare.
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        releaseNetWorkState();
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        // A full reset to NORMAL: the TextureView is removed, the manager's listeners are cleared
        // unless in fullscreen, and the stored video size is zeroed so the next video reports its
        // own size.
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        getGSYVideoManager().setCurrentVideoHeight(0);
        getGSYVideoManager().setCurrentVideoWidth(0);
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        releaseNetWorkState();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Ignores the percent argument and refreshes from the manager instead; nothing is
        // refreshed before playback has begun.
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
            updateProgress();
        }
    }

    @Override
    public void onSeekComplete() {
        // Refreshes at once so that a paused view, whose loop has stopped, shows the new position.
        updateProgress();
    }

    @Override
    public void onError(int what, int extra) {
        // ERROR clears mHadPlay and brings back the thumb and the play icon; a tap then starts
        // playback again.
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // Buffering start saves the current state and switches to the buffering state only once
        // playback has begun and the state is neither NORMAL nor PREPAREING; buffering end puts
        // the saved state back. For example, PLAYING (2) is saved as 2, the view shows 3, then it
        // returns to 2, which restarts the progress loop.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            // Only a saved state is restored, and the saved value is dropped afterwards whether or
            // not it was restored.
            if (mBackUpPlayingBufferState != -1) {
                if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                    setStateAndUi(mBackUpPlayingBufferState);
                }
                mBackUpPlayingBufferState = -1;
            }
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView == null) {
            return;
        }
        int videoWidth = getGSYVideoManager().getCurrentVideoWidth();
        int videoHeight = getGSYVideoManager().getCurrentVideoHeight();
        int width = getWidth();
        int height = getHeight();
        // Nothing is resized before the engine reports a video size or before this view has been
        // laid out.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        // fit the video inside the view, keeping its aspect ratio
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        // For example, a 1920×1080 video in a 1080×1920 view gets scale = min(0.5625, 1.78) =
        // 0.5625, giving 1080×607 after truncation; the container's center gravity centers it.
        ViewGroup.LayoutParams params = mTextureView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        mTextureView.setLayoutParams(params);
    }

    @Override
    public void onVideoPause() {
        // A pause during preparation is ignored. Otherwise it pauses only when both this view and
        // the engine are playing, so in the buffering state nothing changes.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING && getGSYVideoManager().isPlaying()) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // Resumes only from PAUSE, and only if this view owns the engine.
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Stops this player's video and frees the engine when this view is playing it.
     */
    public void release() {
        mSaveChangeViewTIme = 0;
        // A view that has lost the engine to another view leaves that playback running.
        if (isCurrentMediaListener()) {
            GSYVideoManager.releaseAllVideos();
        }
    }

    // ---------------------------------------------------------------- surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each texture gets wrapped in a new Surface. The surface reaches the engine only if this
        // view owns it; otherwise it is just stored in mSurface.
        mSurface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The engine lets go of the surface before the surface is released, and returning true
        // lets the TextureView free its SurfaceTexture.
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Takes the frame on screen; the listener gets null when there is none.
     */
    public void taskShotPic(GSYVideoShotListener listener, boolean high) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = null;
        // Captures the frame at the TextureView's size; without an available texture, the listener
        // receives null.
        if (mTextureView != null && mTextureView.isAvailable()) {
            bitmap = mTextureView.getBitmap();
            // Low quality halves each side, so 1080×607 becomes 540×303.
            if (bitmap != null && !high && bitmap.getWidth() > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            }
        }
        listener.getBitmap(bitmap);
    }

    // ---------------------------------------------------------------- accessors and options

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mGSYStateUiListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /** The video is taller than wide. */
    public boolean isVerticalFullByVideoSize() {
        int width = getGSYVideoManager().getCurrentVideoWidth();
        int height = getGSYVideoManager().getCurrentVideoHeight();
        // Returns false until the engine has reported both sizes.
        return width > 0 && height > 0 && height > width;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressTextOnSeekBar = show;
    }

    public ViewGroup getTextureViewContainer() {
        return mTextureViewContainer;
    }

    public ImageView getThumbImageView() {
        return mThumbImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ProgressBar getBottomProgressBar() {
        return mBottomProgressBar;
    }

    public void setBottomProgressBar(ProgressBar bottomProgressBar) {
        mBottomProgressBar = bottomProgressBar;
        if (mBottomProgressBar != null) {
            // The maximum is 100 so the bar takes the percentages from setProgressAndTime.
            mBottomProgressBar.setMax(100);
        }
    }

    public void setCurrentTimeTextView(TextView currentTimeTextView) {
        mCurrentTimeTextView = currentTimeTextView;
    }

    public void setTotalTimeTextView(TextView totalTimeTextView) {
        mTotalTimeTextView = totalTimeTextView;
    }

    /**
     * A seek bar that shows the progress and seeks when the user lets go of it.
     */
    public void setSeekBar(SeekBar seekBar) {
        // The seek bar is stored before the null check, so passing null also takes the old bar out
        // of progress updates.
        mProgressBar = seekBar;
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // While the user drags, the time text previews the target; for example, 40 on a
                // 180,000 ms video shows 72,000 ms.
                if (fromUser && mShowDragProgressTextOnSeekBar && mCurrentTimeTextView != null) {
                    long duration = getGSYVideoManager().getDuration();
                    mCurrentTimeTextView.setText(CommonUtil.stringForTime(duration * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mTouchingProgressBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mTouchingProgressBar = false;
                if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                    mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, StandardGSYVideoPlayer.this);
                }
                // Seeks only while playing or paused and while this view owns the engine, after
                // the seek-bar callback has fired; for example, 50 on a 180,000 ms video seeks to
                // 90,000 ms.
                if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING
                        || mCurrentState == CURRENT_STATE_PAUSE)) {
                    long duration = getGSYVideoManager().getDuration();
                    getGSYVideoManager().seekTo(duration * bar.getProgress() / 100);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the progress loop once the view leaves the window, so the handler no longer
        // reschedules it.
        mProgressHandler.removeCallbacks(mProgressTask);
    }
}
