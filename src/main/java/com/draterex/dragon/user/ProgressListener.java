/*
 * Callback taking an integer progress value, kept in ProgressInterceptor's listener map.
 */
package com.draterex.dragon.user;

public interface ProgressListener {
    void onProgress(int percent);
}
