package com.draterex.videoplay.player.gsyvideoplayer.listener;

/**
 * Player view side of GSYVideoManager: the manager reports the events of the video it plays to
 * the view set as its listener.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
