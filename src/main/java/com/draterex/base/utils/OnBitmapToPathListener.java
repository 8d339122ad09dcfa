package com.draterex.base.utils;

/**
 * Told the path of the file a bitmap was saved to.
 */
public interface OnBitmapToPathListener {
    void onBitmapToPathListener(String path);
}
