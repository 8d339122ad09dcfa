package com.draterex.videoplay.player.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Decides where a video is read from when playing with cache.
 */
public interface ICacheManager {

    /**
     * @return the url or path the player opens
     */
    String getPlayUrl(Context context, String url, Map<String, String> headers, File cachePath);
}
