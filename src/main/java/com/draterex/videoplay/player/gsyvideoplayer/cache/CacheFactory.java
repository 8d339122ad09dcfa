package com.draterex.videoplay.player.gsyvideoplayer.cache;

/**
 * Chooses the cache manager used when a video is set up with cache.
 */
public class CacheFactory {

    private static Class<? extends ICacheManager> sCacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }

    public static ICacheManager getCacheManager() {
        if (sCacheManager != null) {
            try {
                return sCacheManager.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return new ProxyCacheManager();
    }
}
