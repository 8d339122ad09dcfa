/*
 * Lists the engine calls a player view makes: registering itself as listener, passing its tag and
 * position, preparing a url, handing over its surface, controlling playback and seeking, and
 * reading position, duration, video size and buffering.
 */
package com.draterex.videoplay.player.gsyvideoplayer.video.base;

import android.view.Surface;

import com.draterex.videoplay.player.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.draterex.videoplay.player.gsyvideoplayer.listener.VideoPlayStateListener;
import com.draterex.videoplay.playerbase.player.IPlayerManager;

import java.io.File;
import java.util.Map;

/**
 * What a player view uses of the video manager that plays its video.
 */
public interface GSYVideoViewBridge {

    /**
     * Returns the player view that currently receives engine events; StandardGSYVideoPlayer
     * compares it with itself to decide whether it owns the engine.
     */
    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void setLastListener(GSYMediaPlayerListener lastListener);

    void setPlayTag(String playTag);

    String getPlayTag();

    void setPlayPosition(int playPosition);

    int getPlayPosition();

    /**
     * StandardGSYVideoPlayer passes its headers, looping, speed and cache settings here, with null
     * for overrideExtension.
     */
    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache,
                 File cachePath, String overrideExtension);

    IPlayerManager getPlayer();

    void setDisplay(Surface surface);

    void start();

    void pause();

    void stop();

    void releaseMediaPlayer();

    void seekTo(long time);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getCurrentVideoWidth();

    int getCurrentVideoHeight();

    void setCurrentVideoWidth(int currentVideoWidth);

    void setCurrentVideoHeight(int currentVideoHeight);

    int getBufferedPercentage();

    void setSpeed(float speed);

    void setNeedMuteState(boolean needMute);

    void setVideoPlayStateListener(VideoPlayStateListener listener);
}
