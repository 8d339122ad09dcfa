/*
 * Pairs a Bitmap with a boolean flag; the constructor overwrites the false default.
 */
package com.draterex.dragon.bean;

import android.graphics.Bitmap;

public class BitmapBean {
    public Bitmap mBitmap;
    public boolean mIsGlide = false;

    public BitmapBean(Bitmap bitmap, boolean isGlide) {
        mBitmap = bitmap;
        mIsGlide = isGlide;
    }
}
