/*
 * Glide transformation that crops each loaded bitmap to a circle fitted to the target size, using
 * Glide's bitmap pool for the output. Glide calls equals, hashCode and updateDiskCacheKey to tell
 * transformations apart in its memory and disk caches, and this class has no parameters, so any
 * two instances are equal and share one cache key.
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
 * Glide transformation: the image cropped to a circle.
 */
public class GlideCircleTransformation extends BitmapTransformation {
    /**
     * Cache identity of this transformation; changing the text makes Glide miss results it cached
     * on disk under the old key.
     */
    private static final String ID = "com.draterex.base.list.tranform.GlideCircleTransformation";

    public GlideCircleTransformation() {

    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + "").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransformation && (true);
    }

    @Override
    public int hashCode() {
        return (ID + "").hashCode();
    }
}
