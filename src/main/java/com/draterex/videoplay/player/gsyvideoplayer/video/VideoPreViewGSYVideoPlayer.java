package com.draterex.videoplay.player.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Player for preview pages: no title or back button, and the progress controls can be views of
 * the page (setSeekBar, setCurrentTimeTextView, setTotalTimeTextView, setBottomProgressBar).
 * The thumb fills the view.
 */
public class VideoPreViewGSYVideoPlayer extends StandardGSYVideoPlayer {

    public VideoPreViewGSYVideoPlayer(Context context) {
        super(context);
    }

    public VideoPreViewGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInflate(Context context) {
        super.initInflate(context);
        if (mTitleTextView != null) {
            mTitleTextView.setVisibility(GONE);
        }
        if (mBackButton != null) {
            mBackButton.setVisibility(GONE);
        }
    }
}
