package com.draterex.videoplay.player.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Cache mode chosen by the video screens. There is no local caching proxy in this build, so the
 * player reads the stream straight from its url; local files are played in place.
 */
public class ProxyCacheManager implements ICacheManager {

    @Override
    public String getPlayUrl(Context context, String url, Map<String, String> headers, File cachePath) {
        return url;
    }
}
