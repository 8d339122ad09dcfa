/*
 * Builds the standard player's views and then makes its background transparent, so whatever lies
 * behind the view shows where the video and thumb leave space.
 */
package com.draterex.videoplay.player.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * StandardGSYVideoPlayer on a transparent background, for pages that show their own backdrop.
 */
public class StandardGSYTransparentVideoPlayer extends StandardGSYVideoPlayer {

    public StandardGSYTransparentVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYTransparentVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInflate(Context context) {
        super.initInflate(context);
        // This must follow super.initInflate, which paints the default layout black; the
        // transparent color replaces that black.
        setBackgroundColor(Color.TRANSPARENT);
    }
}
