package com.draterex.videoplay.player.gsyvideoplayer.listener;

/**
 * Told every time a player view changes state (CURRENT_STATE_* of the player).
 */
public interface GSYStateUiListener {
    void onStateChanged(int state);
}
