package com.draterex.videoplay.playerbase.player;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * A media player engine driven by GSYVideoManager. Events come back through the Callback given to
 * initVideoPlayer.
 */
public interface IPlayerManager {

    interface Callback {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Opens the url (or local path) and starts preparing it; Callback.onPrepared follows.
     */
    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping,
                         float speed, Callback callback) throws IOException;

    void setSurface(Surface surface);

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    void setNeedMute(boolean needMute);

    void setSpeed(float speed);
}
