/*
 * A Glide transformation that centre-crops the image to the target size, redraws it into a fresh
 * ARGB_8888 bitmap from the pool and blurs that copy. The cache key, equals and hashCode all
 * depend only on the radius.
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
 * Glide transformation: the image cropped to the view and blurred with the given radius.
 */
public class BlurBitmapTranformation extends BitmapTransformation {
    private static final String ID = "com.draterex.base.list.tranform.BlurBitmapTranformation";
    private final int radius;

    public BlurBitmapTranformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The fixed ARGB_8888 copy gives the blur a known pixel format whatever format the source
        // was decoded in.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // A radius of 0 or less is raised to 1.
        return jp.wasabeef.glide.transformations.internal.FastBlur.blur(bitmap, Math.max(1, radius), true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With radius 25 the key is the ID followed by "25"; a different radius yields a different
        // disk-cache entry.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Must agree with the cache key: two transformations with the same radius are equal, so
        // Glide reuses memory-cache entries between them.
        return o instanceof BlurBitmapTranformation && (((BlurBitmapTranformation) o).radius == radius);
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
