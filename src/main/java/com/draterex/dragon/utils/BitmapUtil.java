/*
 * Static image and media helpers: reading image bounds and EXIF rotation, picking a decode sample
 * size, scaling target sizes to a watermark limit, drawing a bordered circular avatar, reading the
 * share-quality preference, reading video duration and saving a bitmap as a timestamped JPEG.
 * Sizes travel as an int[]{width, height} pair, from getBitmapOptions(path) through computeSize
 * and getSampleSize, and getBitmapSize overwrites that pair in place. decodeBitmap needs a fixed
 * order: decode bounds only, let getAfterBitmap set inSampleSize and clear inJustDecodeBounds,
 * then decode again.
 */
package com.draterex.dragon.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.bean.BitmapBean;
import com.elronor.wgcommon.WgApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

import jni.WaterMakeHandler;

public class BitmapUtil {

    /**
     * Share-quality levels returned by getImageShareMode; SHARE_HIGHT is the result for any stored
     * value other than "true" or "false".
     */
    public static final int SHARE_HIGHT = 1;

    public static final int SHARE_MID = 2;

    public static final int SHARE_LOW = 3;


    /**
     * With inJustDecodeBounds set, a decode only fills outWidth/outHeight and allocates no pixels,
     * so callers must clear the flag before a real decode.
     */
    public static BitmapFactory.Options getBitmapOptions() {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        return op;
    }

    /**
     * Returns {width, height} read from the file header; when the file cannot be decoded
     * BitmapFactory leaves -1 in these fields, so the pair is not a real size.
     */
    public static int[] getBitmapOptions(String path) {
        BitmapFactory.Options op = getBitmapOptions();
        BitmapFactory.decodeFile(path, op);
        int[] options = (new int[]{0, 0});
        options[0] = op.outWidth;
        options[1] = op.outHeight;
        return options;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees; normal, mirrored or transposed values, a
     * missing tag and any read failure all give 0.
     */
    public static int getOrientation(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientationMode = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientationMode) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static int computeSize(File file, int[] options) {
        int angle = getOrientation(file.getAbsolutePath());
        // isRotation is true for 0 or 180 degrees, where the stored width and height match the
        // shown ones; getSampleSize then raises its no-downsampling limit from 1664 to 2048.
        boolean isRotation = angle != 90 && angle != 270;
        return getSampleSize(options, isRotation);
    }

    /**
     * Chooses a power-of-two-like divisor by aspect band. For short/long above 0.5625, e.g.
     * 3000x4000 (0.75): long side 4000 is past 2048 but under 4990, so 2; 4990 exactly matches
     * neither bound and falls through to 4990/1280 = 3; 10240 and above use long/1280, e.g. 12800
     * gives 10. Between 0.5 and 0.5625, 1080x1920 gives 1920/1280 = 1. At 0.5 or below the result
     * reduces to ceil(short/1280), e.g. 3000x9000 gives 3. A zero side makes the ratio 0 or NaN
     * and returns 0.
     */
    public static int getSampleSize(int[] options, boolean isRotation) {
        int sampleSize;
        int width = options[0];
        int height = options[1];

        // Odd sides are rounded up to even, e.g. 1079 becomes 1080, before the ratio is taken.
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        int longSideLength = Math.max(width, height);
        int shortSideLength = Math.min(width, height);
        float shortLongRatio = (float) shortSideLength / longSideLength;
        if (shortLongRatio <= 1 && shortLongRatio > 0.5625) {
            int maxWidth = 1664;
            if (isRotation) {
                maxWidth = 2048;
            }
            if (longSideLength < maxWidth) {
                return 1;
            } else if (longSideLength < 4990) {
                return 2;
            } else if (longSideLength > 4990 && longSideLength < 10240) {
                return 4;
            }
            sampleSize = longSideLength / 1280;
            return sampleSize == 0 ? 1 : sampleSize;

        } else if (shortLongRatio <= 0.5625 && shortLongRatio > 0.5) {
            sampleSize = longSideLength / 1280;
            return sampleSize == 0 ? 1 : sampleSize;
        } else {
            double standardLongSide = 1280.0 / shortLongRatio;
            return (int) Math.ceil(longSideLength / standardLongSide);
        }
    }

    /**
     * Overwrites options with the sampled size, skipping the division if either side would become
     * 0. When a watermark is on, it then scales by the smaller of the two side/limit ratios so the
     * shorter side lands on the limit: 3000x4000 sampled by 2 gives 1500x2000, and with limit 1080
     * the divisor is 1.389, giving 1080x1440.
     */
    public static void getBitmapSize(File file, boolean checkWaterMark, int[] options) {
        int sampleSize = computeSize(file, options);
        if (!(sampleSize == 0) && options[0] / sampleSize != 0 && options[1] / sampleSize != 0) {
            options[0] = options[0] / sampleSize;
            options[1] = options[1] / sampleSize;
        }

        if (checkWaterMark && WaterMakeHandler.isAddWaterMark()) {
            Application app = WgApp.app.getApp();
            int limitedPixel = PrefsUtils.loadPrefInt(app, "PREF_WATERMARK_DISPLAY_SIZE", 1080);
            // A stored limit below 0 turns the watermark cap off; any other value outside 640 to
            // 2048 falls back to 1080.
            if (limitedPixel > -1) {
                if (limitedPixel < 640 || limitedPixel > 2048) {
                    limitedPixel = 1080;
                }
                float xScale = options[0] * 1.0f / limitedPixel;
                float yScale = options[1] * 1.0f / limitedPixel;
                float divide = Math.min(xScale, yScale);
                if (divide > 1) {
                    options[0] = (int) (options[0] / divide);
                    options[1] = (int) (options[1] / divide);
                }

            }
        }
    }

    /**
     * Returns the raw EXIF orientation code rather than degrees, unlike getOrientation.
     */
    public static int readPictureDegree(ExifInterface exif) {
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
    }


    /**
     * Makes a white square whose side is the shorter source side plus 12 and draws the source at
     * offset 6, so a square source gets a 6 px border all round; for 200x300 the canvas is 212x212
     * and the bottom of the source is cut off.
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int borderWidth = 6; // 图片边框宽度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width >= height ? height : width;
        cropWidth += borderWidth * 2;
        Bitmap bmp = Bitmap.createBitmap(cropWidth, cropWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, borderWidth, borderWidth, null);
        return bmp;
    }

    /**
     * Masks the bordered square from cropBitmap: an opaque white rounded rectangle with the full
     * side length as corner radius is drawn first, then SRC_IN keeps the source pixels only where
     * that mask is opaque. Returns null for null input.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        final Bitmap tempBitmap = cropBitmap(bitmap);

        try {
            Bitmap output = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);

            final int color = 0xffffffff;  //这里可以用来设置背景色，只设置为白色!
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap
                    .getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, tempBitmap.getWidth(),
                    tempBitmap.getHeight()));
            final float roundPx = tempBitmap.getWidth();

            paint.setAntiAlias(true);
            // Clearing to fully transparent is what leaves the area outside the mask transparent
            // after the SRC_IN draw.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(tempBitmap, new Rect(0, 0, tempBitmap.getWidth(),
                    tempBitmap.getHeight()), rect, paint);

            return output;
        } catch (Exception e) {
            // On any drawing failure the square bordered bitmap is returned without the round
            // mask.
            return tempBitmap;
        }
    }

    // 默认普通画质
    public static int getImageShareMode() {
        // Stored "true" gives SHARE_MID and "false" gives SHARE_LOW; because a first read stores
        // "true", SHARE_MID is what callers see until the preference changes.
        String selectMode = loadImageSelectMode();


        if (selectMode.equals("true")) {
            return SHARE_MID;
        }
        if (selectMode.equals("false")) {
            return SHARE_LOW;
        }
        return SHARE_HIGHT;
    }

    public static String loadImageSelectMode() {
        String selectMode = PrefsUtils.loadPrefString(WgApp.app.getApp(),
                "js_shareMode", "init");
        // "init" marks a key never written; it is replaced by "true" and saved so later reads skip
        // this branch.
        if (selectMode.equals("init")) {
            selectMode = "true";
            PrefsUtils.savePrefString(WgApp.app.getApp(),
                    "js_shareMode", "true");
        }
        return selectMode;
    }


    /**
     * Allocates an ARGB_8888 bitmap of the given size and wraps it with the flag false.
     */
    public static BitmapBean createBitmap(int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return new BitmapBean(bmp, false);
    }

    /**
     * 获取视频时长
     *
     * @param path 路径
     * @return 时长，毫秒
     */
    public static long getDuration(String path) {
        // Returns 0 for an empty path, missing duration metadata or any failure, including a
        // non-numeric value.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        long duration = 0;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String metaDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(metaDuration)) {
                duration = Long.parseLong(metaDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Produces a 1000x10 opaque white RGB_565 strip.
     */
    public static Bitmap createWhiteBitmap() {
        int width = 1000;
        int height = 10;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }


    /**
     * Writes a quality-100 JPEG into the app download directory and returns its path, or null on
     * any failure; a second save within the same second gets the same name and replaces the first,
     * since the stream is opened without append.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String file = getSaveFile(FileUtil.getAppDir(DirType.downloadWSXC), ".jpg");

        try {
            BufferedOutputStream buffer = new BufferedOutputStream(
                    new FileOutputStream(file, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer);
            buffer.flush();
            buffer.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取新图在目标文件夹中的新路径
     *
     * @param dir
     * @param postfix
     * @return
     */
    public static String getSaveFile(String dir, String postfix) {
        // Only the last directory level is created; the name is a second-resolution
        // yyyyMMdd_HHmmss timestamp followed by postfix.
        File dirFile = new File(dir);
        if (!dirFile.exists()) dirFile.mkdir();
        return dirFile.getAbsolutePath()
                + "/"
                + new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(System.currentTimeMillis()) + postfix;
    }

    /**
     * Must follow a bounds-only decode that filled outWidth/outHeight; it treats the image as
     * unrotated, so the 2048 no-downsampling limit applies.
     */
    public static void getAfterBitmap(BitmapFactory.Options op) {
        op.inSampleSize = getSampleSize(new int[]{op.outWidth, op.outHeight}, true);
        op.inJustDecodeBounds = false;
    }

    /**
     * Decodes the same bytes twice: the first pass only measures and the second uses the computed
     * inSampleSize, where a value of 0 is treated like 1.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = getBitmapOptions();
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        BitmapUtil.getAfterBitmap(options);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
