/*
 * Preview player whose background is made transparent after the preview player's views are built.
 */
package com.draterex.videoplay.player.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * VideoPreViewGSYVideoPlayer on a transparent background.
 */
public class VideoTransparentPreViewVideoPlayer extends VideoPreViewGSYVideoPlayer {

    public VideoTransparentPreViewVideoPlayer(Context context) {
        super(context);
    }

    public VideoTransparentPreViewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInflate(Context context) {
        super.initInflate(context);
        // Runs after the standard player has set its black background, replacing it with
        // transparent.
        setBackgroundColor(Color.TRANSPARENT);
    }
}
