package com.draterex.videoplay.player.gsyvideoplayer.listener;

/**
 * Told by GSYVideoManager when the video it plays reaches its end.
 */
public interface VideoPlayStateListener {
    void onCompletion();
}
