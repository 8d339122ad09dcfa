package com.elronor.wgcommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import wego.wgcommon.AppExecutors;

/**
 * Bitmap helpers of the anti-fold posters and caches: crops, grid pieces, round shapes, blur and
 * Base64.
 */
public class ImageSplitter {

    /** One piece of a grid split: its index (row by row) and its image. */
    public static class ImagePiece {
        public int index;
        public Bitmap bitmap;
    }

    public interface OnBlurListener {
        void onBlur(Bitmap bitmap);
    }

    /** The image cut into rows x columns equal pieces, row by row. */
    public static List<ImagePiece> split(Bitmap bitmap, int rows, int columns) {
        List<ImagePiece> pieces = new ArrayList<>();
        if (bitmap == null || rows <= 0 || columns <= 0) {
            return pieces;
        }
        int pieceWidth = bitmap.getWidth() / columns;
        int pieceHeight = bitmap.getHeight() / rows;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                ImagePiece piece = new ImagePiece();
                piece.index = i * columns + j;
                piece.bitmap = Bitmap.createBitmap(bitmap, j * pieceWidth, i * pieceHeight, pieceWidth, pieceHeight);
                pieces.add(piece);
            }
        }
        return pieces;
    }

    /** The largest centred square of the image. */
    public static Bitmap splitCenter(Bitmap bitmap) {
        return splitByRatio(bitmap, 1f);
    }

    /** The largest centred part of the image with width / height = ratio. */
    public static Bitmap splitByRatio(Bitmap bitmap, float ratio) {
        if (bitmap == null || ratio <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int targetWidth = width;
        int targetHeight = Math.round(width / ratio);
        if (targetHeight > height) {
            targetHeight = height;
            targetWidth = Math.round(height * ratio);
        }
        return Bitmap.createBitmap(bitmap, (width - targetWidth) / 2, (height - targetHeight) / 2, targetWidth, targetHeight);
    }

    /**
     * The image scaled to size pixels wide, with edge pixels cut off its top and bottom; null when
     * nothing would be left.
     */
    public static Bitmap cutBitmapByEdge(Bitmap bitmap, float size, int edge) {
        if (bitmap == null || size <= 0) {
            return null;
        }
        int width = Math.round(size);
        int height = Math.round(bitmap.getHeight() * size / bitmap.getWidth());
        if (height - 2 * edge <= 0) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createBitmap(scaled, 0, edge, width, height - 2 * edge);
    }

    /** The image with round corners (a tenth of its shorter side). */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        return clip(bitmap, bitmap.getWidth(), bitmap.getHeight(), radius);
    }

    /** The image scaled to a size x size circle. */
    public static Bitmap getRoundBitmap(Bitmap bitmap, float size) {
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        int s = Math.round(size);
        Bitmap square = Bitmap.createScaledBitmap(splitCenter(bitmap), s, s, true);
        return clip(square, s, s, s / 2f);
    }

    private static Bitmap clip(Bitmap source, int width, int height, float radius) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }

    /** The image blurred with the radius; canReuseInBitmap lets the source be blurred in place. */
    public static Bitmap doBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap source = bitmap.isMutable() || !canReuseInBitmap ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return FastBlur.blur(source, Math.max(1, radius), canReuseInBitmap);
    }

    /** Blurs on a background thread and hands the result to the listener on the main thread. */
    public static void doBlurSync(Bitmap bitmap, int radius, boolean canReuseInBitmap, OnBlurListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        AppExecutors.autoExecute(() -> {
            Bitmap result = doBlur(bitmap, radius, canReuseInBitmap);
            if (listener != null) {
                main.post(() -> listener.onBlur(result));
            }
        });
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return encode(bitmap, Base64.DEFAULT);
    }

    public static String bitmapToBase64WithNoWrap(Bitmap bitmap) {
        return encode(bitmap, Base64.NO_WRAP);
    }

    private static String encode(Bitmap bitmap, int flags) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), flags);
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
