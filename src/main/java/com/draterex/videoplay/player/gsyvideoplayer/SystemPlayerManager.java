/*
 * Wraps android.media.MediaPlayer as an IPlayerManager. initVideoPlayer builds a new MediaPlayer,
 * connects each MediaPlayer listener to the matching Callback method and starts asynchronous
 * preparation. Until the prepared listener sets mPrepared, the playback calls do nothing and the
 * getters return 0 or false. release clears both the player and the flag.
 */
package com.draterex.videoplay.player.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.draterex.videoplay.playerbase.player.IPlayerManager;

import java.io.IOException;
import java.util.Map;

/**
 * Plays through the platform's MediaPlayer.
 */
public class SystemPlayerManager implements IPlayerManager {

    private MediaPlayer mMediaPlayer;
    /**
     * Set only in the prepared listener and cleared by release. It guards the calls that
     * MediaPlayer rejects before it is prepared.
     */
    private boolean mPrepared;
    /**
     * Applied in applySpeed once the player is prepared; a speed set earlier is only stored until
     * then.
     */
    private float mSpeed = 1f;

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping,
                                float speed, Callback callback) throws IOException {
        // Releasing first means a second init never leaves the earlier MediaPlayer alive.
        release();
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mPrepared = false;
        // A zero or negative speed becomes normal speed, 1.
        mSpeed = speed <= 0 ? 1f : speed;
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            // The flag is set before callback.onPrepared, so a start() made from inside that
            // callback is not ignored.
            mPrepared = true;
            applySpeed();
            callback.onPrepared();
        });
        player.setOnCompletionListener(mp -> callback.onCompletion());
        player.setOnBufferingUpdateListener((mp, percent) -> callback.onBufferingUpdate(percent));
        player.setOnSeekCompleteListener(mp -> callback.onSeekComplete());
        player.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            callback.onError(what, extra);
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            callback.onInfo(what, extra);
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> callback.onVideoSizeChanged(width, height));
        // A value starting with "/" is opened as a file path, for example a file under the app's
        // storage; anything else, such as an http url, is parsed as a Uri and sent with headers.
        if (url.startsWith("/")) {
            player.setDataSource(url);
        } else {
            player.setDataSource(context, Uri.parse(url), headers);
        }
        // Returns at once; the result arrives through the prepared or error listener set above.
        player.prepareAsync();
    }

    private void applySpeed() {
        // PlaybackParams needs API 23 (M); on older devices, and at speed 1, nothing is set and
        // playback runs at normal speed.
        if (mMediaPlayer != null && mSpeed != 1f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(mSpeed);
                mMediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        // Pausing only while playing keeps pause from being called in a state where MediaPlayer
        // does not allow it.
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void seekTo(long time) {
        if (mMediaPlayer != null && mPrepared) {
            // MediaPlayer.seekTo takes an int of milliseconds, so the long is cast down.
            mMediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mMediaPlayer != null) {
            // Mute sets both channels to 0, and unmute sets them back to full volume 1.
            float volume = needMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed <= 0 ? 1f : speed;
        // Before preparation the speed is only stored; the prepared listener applies it.
        if (mPrepared) {
            applySpeed();
        }
    }
}
