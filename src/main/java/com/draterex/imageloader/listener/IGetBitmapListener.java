/*
 * Callback that receives a Bitmap; IGetBitmapFullListener adds onError.
 */
package com.draterex.imageloader.listener;

import android.graphics.Bitmap;

public interface IGetBitmapListener {
    void onBitmap(Bitmap bitmap);
}
