/*
 * A process-wide singleton that stands between player views and one IPlayerManager engine. A view
 * calls prepare, which releases any old engine, then gets a new one from PlayerFactory and passes
 * this object as its callback. Engine events come back through the IPlayerManager.Callback
 * methods, are moved to the main thread by post, and are forwarded to mListener. Mute and surface
 * are stored even when no engine exists, so an engine created later by prepare still receives
 * them. Width, height and buffer percent are cached here and reset on each prepare.
 */
package com.draterex.videoplay.player.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.draterex.videoplay.player.gsyvideoplayer.cache.CacheFactory;
import com.draterex.videoplay.player.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.draterex.videoplay.player.gsyvideoplayer.listener.VideoPlayStateListener;
import com.draterex.videoplay.player.gsyvideoplayer.utils.Debuger;
import com.draterex.videoplay.player.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.draterex.videoplay.playerbase.player.IPlayerManager;

import java.io.File;
import java.util.Map;

/**
 * The one video being played: it owns the player engine and tells the player view set as its
 * listener what happens. A view that starts a video becomes the listener; the previous one is
 * told onCompletion first. All calls are made on the main thread.
 */
public class GSYVideoManager implements GSYVideoViewBridge, IPlayerManager.Callback {

    /**
     * Created lazily by instance(); all static helpers act on this one object.
     */
    private static GSYVideoManager sInstance;

    /**
     * Bound to the main looper so that post can move engine callbacks from background threads onto
     * the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Application context, set by initContext or setContextIfAbsent; while it is null, prepare
     * skips the cache step and hands the engine a null context.
     */
    private Context mContext;
    private IPlayerManager mPlayer;
    private GSYMediaPlayerListener mListener;
    private GSYMediaPlayerListener mLastListener;
    private VideoPlayStateListener mVideoPlayStateListener;
    private String mPlayTag = "";
    /**
     * Starts at -22 and changes only through setPlayPosition.
     */
    private int mPlayPosition = -22;
    private int mCurrentVideoWidth;
    private int mCurrentVideoHeight;
    private int mBufferPercent;
    /**
     * Remembered so that each new engine created in prepare receives it right after init.
     */
    private boolean mNeedMute;
    /**
     * Kept so that an engine created after the view's surface exists is still given that surface
     * in prepare.
     */
    private Surface mSurface;

    /**
     * Synchronized so that two threads calling at once cannot create two managers.
     */
    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Only needed for players opened before any view (headers and content uris need it). */
    public static void initContext(Context context) {
        // Storing the application context, not the given one, keeps this long-lived singleton from
        // holding on to an activity.
        instance().mContext = context.getApplicationContext();
    }

    /**
     * Stops the current video: its view is told onCompletion and the engine is released.
     */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        // The view hears onCompletion before the engine goes away; mListener itself is not cleared
        // here.
        if (manager.mListener != null) {
            manager.mListener.onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        if (manager.mListener != null) {
            // Only forwards the event to the view and does not touch the engine, so the pause
            // itself depends on what the view does in onVideoPause.
            manager.mListener.onVideoPause();
        }
    }

    public static void onResume() {
        GSYVideoManager manager = instance();
        if (manager.mListener != null) {
            manager.mListener.onVideoResume();
        }
    }

    /**
     * Players here are never moved to a separate full-screen window, so there is nothing to go
     * back from: always false.
     */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public void setNeedMute(boolean needMute) {
        // The flag is stored even when there is no engine, because prepare applies it to the next
        // one.
        mNeedMute = needMute;
        if (mPlayer != null) {
            mPlayer.setNeedMute(needMute);
        }
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    @Override
    public void setNeedMuteState(boolean needMute) {
        setNeedMute(needMute);
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return mLastListener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        mLastListener = lastListener;
    }

    @Override
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    @Override
    public String getPlayTag() {
        return mPlayTag;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    @Override
    public int getPlayPosition() {
        return mPlayPosition;
    }

    @Override
    public void setVideoPlayStateListener(VideoPlayStateListener listener) {
        mVideoPlayStateListener = listener;
    }

    /**
     * Releases the previous engine and opens url in a new one; the listener is told onPrepared or
     * onError.
     */
    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache,
                        File cachePath, String overrideExtension) {
        // The old engine is released first, so its callbacks cannot reach the view once the new
        // video starts.
        releaseMediaPlayer();
        // An empty or null url ends with onError(-1, -1) and leaves mPlayer null; on the main
        // thread post makes this error synchronous.
        if (TextUtils.isEmpty(url)) {
            onError(-1, -1);
            return;
        }
        // These are cleared before the new engine can report, so the view never sees the previous
        // video's size or buffer.
        mCurrentVideoWidth = 0;
        mCurrentVideoHeight = 0;
        mBufferPercent = 0;
        String playUrl = url;
        // Without a context there is no cache lookup. With the default ProxyCacheManager from
        // CacheFactory, the url comes back unchanged.
        if (cache && mContext != null) {
            playUrl = CacheFactory.getCacheManager().getPlayUrl(mContext, url, mapHeadData, cachePath);
        }
        IPlayerManager player = PlayerFactory.getPlayManager();
        // Assigned before init, so if init throws, mPlayer still holds the failed engine and a
        // later releaseMediaPlayer releases it.
        mPlayer = player;
        try {
            // Passing this as the callback routes the engine's events into onPrepared, onError and
            // the other callback methods below.
            player.initVideoPlayer(mContext, playUrl, mapHeadData, loop, speed, this);
            player.setNeedMute(mNeedMute);
            // Applied after init because SystemPlayerManager creates its MediaPlayer inside
            // initVideoPlayer and ignores setSurface before that.
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
        } catch (Exception e) {
            // Failures such as an IOException from setDataSource are logged only when Debuger is
            // enabled; the view then gets onError(-1, -1).
            Debuger.printfLog("prepare failed: " + e.getMessage());
            onError(-1, -1);
        }
    }

    /**
     * Keeps the first non-null context it receives; later calls change nothing.
     */
    void setContextIfAbsent(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }

    @Override
    public IPlayerManager getPlayer() {
        return mPlayer;
    }

    @Override
    public void setDisplay(Surface surface) {
        // Stored first, so a surface set before prepare is applied to the engine that prepare
        // creates.
        mSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared even when there was no engine, so getBufferedPercentage reads 0 after any
        // release.
        mBufferPercent = 0;
    }

    @Override
    public void seekTo(long time) {
        if (mPlayer != null) {
            mPlayer.seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when there is no engine, for example after releaseMediaPlayer or a prepare
        // with an empty url.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getCurrentVideoWidth() {
        return mCurrentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return mCurrentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int currentVideoWidth) {
        mCurrentVideoWidth = currentVideoWidth;
    }

    @Override
    public void setCurrentVideoHeight(int currentVideoHeight) {
        mCurrentVideoHeight = currentVideoHeight;
    }

    @Override
    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }

    // engine events, passed on to the listening view on the main thread

    private void post(Runnable runnable) {
        // On the main thread the runnable runs at once, keeping the caller's order of events; on
        // any other thread it is queued on mMainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    @Override
    public void onPrepared() {
        post(() -> {
            if (mListener != null) {
                mListener.onPrepared();
            }
        });
    }

    @Override
    public void onCompletion() {
        post(() -> {
            // The state listener is told before the view.
            if (mVideoPlayStateListener != null) {
                mVideoPlayStateListener.onCompletion();
            }
            if (mListener != null) {
                // An engine completion reaches the view as onAutoCompletion, while
                // releaseAllVideos calls onCompletion, so the view can tell a natural end from a
                // stop.
                mListener.onAutoCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(int percent) {
        post(() -> {
            // Written on the main thread, so getBufferedPercentage, called there, sees the same
            // value that the view is given.
            mBufferPercent = percent;
            if (mListener != null) {
                mListener.onBufferingUpdate(percent);
            }
        });
    }

    @Override
    public void onSeekComplete() {
        post(() -> {
            if (mListener != null) {
                mListener.onSeekComplete();
            }
        });
    }

    @Override
    public void onError(int what, int extra) {
        post(() -> {
            if (mListener != null) {
                mListener.onError(what, extra);
            }
        });
    }

    @Override
    public void onInfo(int what, int extra) {
        post(() -> {
            if (mListener != null) {
                mListener.onInfo(what, extra);
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        post(() -> {
            // The size is stored before the view is told, so the view can read it with
            // getCurrentVideoWidth and getCurrentVideoHeight inside onVideoSizeChanged.
            mCurrentVideoWidth = width;
            mCurrentVideoHeight = height;
            if (mListener != null) {
                mListener.onVideoSizeChanged();
            }
        });
    }
}
