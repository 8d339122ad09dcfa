package com.draterex.dragon.lib.user;

/**
 * 进度监听者
 */
public interface ProgressListener {
    /**
     * 回调下载进度
     *
     * @param progress 当前进度
     */
    void onProgress(int progress);
}
