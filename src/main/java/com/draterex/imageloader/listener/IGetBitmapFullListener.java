package com.draterex.imageloader.listener;

/**
 * A bitmap listener that is also told when loading fails.
 */
public interface IGetBitmapFullListener extends IGetBitmapListener {
    void onError(String message);
}
