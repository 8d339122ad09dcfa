/*
 * GSYVideoManager calls getPlayManager for each prepare and gets a new engine every time; a class
 * set with setPlayManager is created by reflection.
 */
package com.draterex.videoplay.player.gsyvideoplayer;

import com.draterex.videoplay.playerbase.player.IPlayerManager;

/**
 * Chooses the player engine GSYVideoManager creates for each video (the platform MediaPlayer by
 * default).
 */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        if (sPlayManager != null) {
            try {
                // newInstance needs an accessible no-arg constructor; if it fails, the stack trace
                // is printed and SystemPlayerManager is used instead.
                return sPlayManager.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return new SystemPlayerManager();
    }
}
