/*
 * Glide transformation that first center-crops the bitmap to the requested size, then rounds its
 * corners with a fixed pixel radius. The radius takes part in the disk cache key, equals and
 * hashCode, so images rounded with different radii are cached apart while equal radii share
 * entries.
 */
package com.draterex.base.list.tranform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: the image cropped to the view and given round corners of radius pixels.
 */
public class RoundBitmapTransformation extends BitmapTransformation {
    private static final String ID = "com.draterex.base.list.tranform.RoundBitmapTransformation";
    /**
     * Corner radius in pixels, measured on the cropped output bitmap.
     */
    private final int radius;

    public RoundBitmapTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the visible edge of the target-sized bitmap
        // instead of on parts that would be cut away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID followed by the radius, e.g. radius 8 appends "8", so keys of different radii never
        // collide.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundBitmapTransformation && (((RoundBitmapTransformation) o).radius == radius);
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
