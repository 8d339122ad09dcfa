/*
 * A Glide transformation that circle-crops the image with Glide's helper and draws a ring of
 * borderColor over its edge. The cache key, equals and hashCode all come from the same width and
 * colour text, so cache lookups match only transformations with identical settings.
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
 * Glide transformation: the image cropped to a circle with a border of borderWidth pixels in borderColor.
 */
public class CircleBorderTransform extends BitmapTransformation {
    private static final String ID = "com.draterex.base.list.tranform.CircleBorderTransform";
    private final int borderWidth;
    private final int borderColor;

    public CircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Canvas canvas = new Canvas(circle);
        // Anti-aliasing keeps the ring's curved edge smooth.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        // The radius comes from the shorter side, so the ring fits inside the cropped square.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        // A stroke is centred on its path, so the path is pulled in by half the width: for 100x100
        // and a width of 4, it is drawn at radius 48 and covers 46 to 50.
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderWidth / 2f, paint);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The "_" separates the two numbers, so width 1 with colour 23 and width 12 with colour 3
        // give different keys.
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both width and colour match, which keeps it consistent with the cache
        // key.
        return o instanceof CircleBorderTransform && (((CircleBorderTransform) o).borderWidth == borderWidth && ((CircleBorderTransform) o).borderColor == borderColor);
    }

    @Override
    public int hashCode() {
        // Hashes the same text as the cache key, so equal transformations always share a hash.
        return (ID + borderWidth + "_" + borderColor).hashCode();
    }
}
