package com.draterex.videoplay.player.gsyvideoplayer.listener;

/**
 * Playback progress while playing: progress and secProgress (buffered) in percent, times in ms.
 */
public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
