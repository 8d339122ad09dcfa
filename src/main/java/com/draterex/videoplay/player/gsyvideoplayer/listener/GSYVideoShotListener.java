package com.draterex.videoplay.player.gsyvideoplayer.listener;

import android.graphics.Bitmap;

/**
 * Receives the frame taken by taskShotPic (null when none could be taken).
 */
public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
