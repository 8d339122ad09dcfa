/*
 * Stateless image helpers, used through the single SINGLE constant or statically: reading EXIF
 * rotation, deriving a file extension from the decoded MIME type, choosing a decode sample size
 * from image dimensions, and estimating bitmap memory. Each decode here sets inJustDecodeBounds,
 * so only dimensions and MIME type are read and no pixel memory is allocated.
 */
package com.draterex.dragon.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public enum Checker {

  SINGLE();

  // Bytes per pixel definitions
  public static final int ALPHA_8_BYTES_PER_PIXEL = 1;

  public static final int ARGB_4444_BYTES_PER_PIXEL = 2;
  public static final int ARGB_8888_BYTES_PER_PIXEL = 4;

  public static final int RGB_565_BYTES_PER_PIXEL = 2;

  private static final String JPG = ".jpg";

  /**
   * The options must already have been filled by a decode, since this only compares the MIME type
   * it reported.
   */
  boolean isJPG(BitmapFactory.Options options) {
    return TextUtils.equals(options.outMimeType, "image/jpeg");
  }

  /**
   * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270; normal or flipped
   * orientations give 0, as does an EXIF read that throws.
   */
  public static int getOrientation(String file) {
    int orientation = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(file);
      orientation =
          exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      e.printStackTrace();
      return orientation;
    }
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        return 90;
      case ExifInterface.ORIENTATION_ROTATE_180:
        return 180;
      case ExifInterface.ORIENTATION_ROTATE_270:
        return 270;
      default:
        return 0;
    }
  }

  /**
   * For example, "image/png" becomes ".png"; any failure, including a null MIME type from an
   * undecodable stream, falls back to ".jpg".
   */
  String extSuffix(CompressConfig compressConfig) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(compressConfig.open(), null, options);
      return options.outMimeType.replace("image/", ".");
    } catch (Exception e) {
      return JPG;
    }
  }

  /**
   * A missing file gives 0; otherwise the size is estimated at 4 bytes per pixel from the bounds
   * read with the given sample size.
   */
  public long computeCompressSize(File file, int size) {
    if (!file.exists()) {
      return 0;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inSampleSize = size;
    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    return getSizeInBytes(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
  }

  public int computeSize(BitmapFactory.Options options) {
    // Odd dimensions are rounded up to even first, so a 1663-pixel long side becomes 1664 and
    // takes the sample-2 branch instead of 1; a 3000x2000 image (ratio about 0.667) also gets 2.
    int outWidth = options.outWidth % 2 == 1 ? options.outWidth + 1 : options.outWidth;
    int outHeight = options.outHeight % 2 == 1 ? options.outHeight + 1 : options.outHeight;
    int longSide = Math.max(outWidth, outHeight);
    int shortSide = Math.min(outWidth, outHeight);
    float scale = ((float) shortSide / longSide);
    if (scale <= 1 && scale > 0.5625) {
      if (longSide < 1664) {
        return 1;
      } else if (longSide < 4990) {
        return 2;
      } else if (longSide > 4990 && longSide < 10240) {
        return 4;
      } else {
        int i = longSide / 1280;
        return i == 0 ? 1 : i;
      }
    } else if (scale <= 0.5625 && scale > 0.5) {
      int i = longSide / 1280;
      return i == 0 ? 1 : i;
    } else {
      // For elongated images, longSide / (1280 / scale) reduces to about shortSide / 1280, so
      // 1000x4000 gives ceil(0.78) = 1.
      return (int) Math.ceil(longSide / (1280.0 / scale));
    }
  }

  /**
   * @param width  bitmap's width
   * @param height bitmap's height
   * @param config bitmap's config
   * @return bitmap's size
   */
  public long getSizeInBytes(int width, int height, Bitmap.Config config) {
    // A null config counts as 4 bytes per pixel, so 100x50 gives 20000; configs other than the
    // four listed return 0.
    if (width <= 0 || height <= 0) {
      return 0;
    }
    if (config == null) config = Bitmap.Config.ARGB_8888;
    switch (config) {
      case ALPHA_8:
        return width * height * ALPHA_8_BYTES_PER_PIXEL;
      case RGB_565:
        return width * height * RGB_565_BYTES_PER_PIXEL;
      case ARGB_4444:
        return width * height * ARGB_4444_BYTES_PER_PIXEL;
      case ARGB_8888:
        return width * height * ARGB_8888_BYTES_PER_PIXEL;
      default:
        return 0;
    }
  }

}
