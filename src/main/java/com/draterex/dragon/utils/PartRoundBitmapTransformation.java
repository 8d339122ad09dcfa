/*
 * Crops a Glide-loaded bitmap to the aspect ratio of the requested output size, centred on the
 * source, and paints it with rounded corners while leaving chosen corners square. The constructor
 * takes Glide's shared bitmap pool and the radius. setNeedCorner picks which corners are rounded.
 * transform does the crop and the drawing, takes its target bitmap from the pool, and returns it
 * wrapped for that pool. updateDiskCacheKey, equals and hashCode let Glide tell instances apart by
 * radius.
 */
package com.draterex.dragon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class PartRoundBitmapTransformation implements Transformation<Bitmap> {
    private final String ID = "com.bumptech.glide.transformations.FillSpace";
    private final byte[] ID_BYTES = ID .getBytes(Key.CHARSET);
    /**
     * Corner radius. It is given in output pixels and is rescaled inside transform to source
     * pixels before drawing.
     */
    private float radius;
    /**
     * A true flag means that corner is rounded. All four default to false, so until setNeedCorner
     * is called every corner is drawn square.
     */
    private boolean isLeftTop,isRightTop,isLeftBottom,isRightBotoom;

    public PartRoundBitmapTransformation(Context context, float radius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    public void setNeedCorner(boolean left_top, boolean right_top, boolean left_bottom, boolean right_bottom){
        isLeftTop = left_top;
        isRightTop = right_top;
        isLeftBottom = left_bottom;
        isRightBotoom = right_bottom;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int targetWidth;
        int targetHeight;
        // For landscape output, the full source width is kept and the height is derived from the
        // output ratio; e.g. output 200x100 on a 1000x800 source gives a 1000x500 crop.
        if(outWidth>outHeight){
            float width2height = (float)outHeight/(float)outWidth;
            targetWidth = source.getWidth();
            targetHeight = (int)((float)source.getWidth()*width2height);
            // When the derived height would exceed the source, the height is capped and the width
            // is derived instead; e.g. output 200x100 on a 1000x400 source gives 400 * 2 = 800, so
            // the crop is 800x400.
            if (targetHeight>source.getHeight()){
                targetHeight = source.getHeight();
                int oldTargetHeight = targetHeight;
                float height2width = (float)outWidth/(float)outHeight;
                targetWidth = (int)((float)oldTargetHeight*height2width);
            }
        } else if(outWidth<outHeight){
            // The portrait case mirrors the landscape one: the full source height is kept and the
            // width is derived; e.g. output 100x200 on an 800x1000 source gives a 500x1000 crop.
            float width2height = (float)outWidth/(float)outHeight;
            targetHeight = source.getHeight();
            targetWidth = (int)((float)source.getHeight()*width2height);
            if (targetWidth>source.getWidth()){
                targetWidth = source.getWidth();
                int oldTargetWidth = targetWidth;
                float height2width = (float)outHeight/(float)outWidth;
                targetHeight = (int)((float)oldTargetWidth*height2width);
            }
        } else {
            targetWidth = source.getHeight();
            targetHeight = source.getHeight();
        }

        // Converts the radius from output pixels to source pixels, because drawing happens at
        // source resolution; e.g. targetHeight 500 with outHeight 100 multiplies the radius by 5.
        radius *= (float) targetHeight / outHeight;
        // A pooled ARGB_8888 bitmap of this size is reused when the pool has one; a new bitmap is
        // allocated only when the pool returns null.
        final Bitmap toTransform = mBitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Bitmap target = toTransform;
        if (null == target) {
            target = Bitmap.createBitmap( targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);

        Paint paint = new Paint();
        // The shader paints source pixels into whatever shape is drawn, so the same paint fills
        // both the rounded rectangle and the square corner patches below.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the excess on each axis. Translating the shader back by this amount centres the
        // crop; e.g. 800 - 500 = 300 gives dy 150.
        int dx = (source.getWidth() - targetWidth) / 2;
        int dy = (source.getHeight() - targetHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Corners that should stay square are painted over with plain rectangles
        if (!isLeftTop){
            canvas.drawRect(0,0,radius,radius,paint);
        }
        if (!isRightTop){
            canvas.drawRect(canvas.getWidth()-radius,0,canvas.getWidth(),radius,paint);
        }

        if (!isLeftBottom){
            canvas.drawRect(0,canvas.getHeight()-radius,radius,canvas.getHeight(),paint);
        }

        if (!isRightBotoom){
            canvas.drawRect(canvas.getWidth()-radius,canvas.getHeight()-radius,canvas.getWidth(),canvas.getHeight(),paint);
        }
        // Wraps the drawn bitmap so that Glide hands it back to the same pool when it is released.
        return BitmapResource.obtain(target, mBitmapPool);
    }
    private BitmapPool mBitmapPool;

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // Only the integer part of the radius enters the key, written as four big-endian bytes, so
        // radii 10.2 and 10.7 produce the same key.
        byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PartRoundBitmapTransformation) {
            PartRoundBitmapTransformation other = (PartRoundBitmapTransformation) o;
            // Equality depends on the radius alone, which matches hashCode below.
            return (radius == other.radius);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes a fixed seed with the radius hash, so equal radii give equal hashes.
        return Util.hashCode(722809441, Util.hashCode(radius ));
    }
}
