/*
 * Opens full-screen video playback at once by passing the context and both URLs straight to
 * VideoPlayActivity.startVideoPlayActivity, with no player set up here.
 */
package com.draterex.dragon.video;

import android.content.Context;

import com.draterex.dragon.preview.imageviewer.VideoPlayActivity;

/**
 * description: 直接进入全屏视频播放
 */
public class JzvdStdShowWifiFullscreen {
    /**
     * 直接进入全屏模式
     */
    public static void startFullscreenDirectly(Context context, String videoUrl, String trimmedUrl) {
        VideoPlayActivity.startVideoPlayActivity(context, videoUrl, trimmedUrl);
    }

}
