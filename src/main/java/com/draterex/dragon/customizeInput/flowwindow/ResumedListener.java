/*
 * Callback interface with one no-argument method, onResumed, for implementers to run on resume.
 */
package com.draterex.dragon.customizeInput.flowwindow;

public interface ResumedListener {
    void onResumed();
}
