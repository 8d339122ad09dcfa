/*
 * Turns one source image into a compressed file in three steps that a caller runs in order.
 * getCompressBitmap loads a resized Bitmap through Glide and hands it to a callback.
 * getCompressStream encodes it at falling quality until it fits a byte cap. getCompressFile writes
 * those bytes to the output file fixed at construction.
 */
package com.draterex.dragon.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.BitmapUtil;
import com.elronor.wgcommon.WgApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jni.WaterMakeHandler;

class Engine {
  /**
   * These are caps on the encoded stream: 614400 bytes normally and 307200 when the config asks
   * for compress-only.
   */
  private static final int MAX_SIZE = 76800 * 8;
  private static final int SEARCH_MAX_SIZE = 76800 * 4;
  private File tagImg;
  private boolean focusAlpha;
  private CompressConfig srcImg;

  Engine(CompressConfig argCImage, File outFile) {
    tagImg = outFile;
    this.srcImg = argCImage;
    this.focusAlpha = argCImage.isFocusAlpha();
  }

  private Bitmap rotatingImage(Bitmap bitmap, int angle) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  File getCompressFile(ByteArrayOutputStream baos) throws IOException {
    if (baos == null) return null;
    FileOutputStream stream = new FileOutputStream(tagImg);
    stream.write(baos.toByteArray());
    stream.flush();
    stream.close();
    baos.close();
    return tagImg;
  }

  void getCompressBitmap(CallBack<Bitmap, Exception> callBack) throws IOException {
    int[] result = {0, 0};
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // This bounds-only decode fills outWidth and outHeight, which the non-zero sample branch
    // divides.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(srcImg.getPath(), opts);
    opts.inSampleSize = srcImg.getSample();
    if (srcImg.getSample() == 0) {
      result = BitmapUtil.getBitmapOptions(srcImg.getPath());
    } else {
      // The target size is the source size divided by the sample, so 4000x3000 with sample 2 gives
      // 2000x1500; a side that divides down to 0 keeps its original length.
      result[0] = opts.outWidth / opts.inSampleSize;
      result[1] = opts.outHeight / opts.inSampleSize;
      if (result[0] == 0) {
        result[0] = opts.outWidth;
      }
      if (result[1] == 0) {
        result[1] = opts.outHeight;
      }
    }
    //WaterMaker抵用分享图时,做图片尺寸处理
    if (srcImg.isShareCompress() && WaterMakeHandler.isAddWaterMark()) {
      // Negative values disable the limit and values outside 640–2048 become 1080. When the
      // shorter target side exceeds the limit, both sides are set to it.
      int dispSize = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "PREF_WATERMARK_DISPLAY_SIZE",
          1080);
      //<0的情况表示失效，使用分享图的默认尺寸
      if (dispSize > -1) {
        if (dispSize < 640 || dispSize > 2048) {//异常控制
          dispSize = 1080;
        }
        if (Math.min(result[0], result[1]) > dispSize) {
          result[0] = result[1] = dispSize;
        }
      }
    }


    try {
      // get() blocks until Glide finishes loading, so this method has to run off the main thread.
      Bitmap bitmap = Glide.with(WgApp.app.getApp())
          .asBitmap()
          .load(srcImg.getPath())
          .into(result[0], result[1])
          .get();

      if (callBack != null) {
        callBack.success(bitmap, null);
      }
    } catch (Exception e) {
      e.printStackTrace();
      callBack.failed(null, e);
    }
  }

  ByteArrayOutputStream getCompressStream(Bitmap tagBitmap) {
    if (tagBitmap == null || tagBitmap.isRecycled()) return null;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    final int maxSize = srcImg.isCompressOnly() ? SEARCH_MAX_SIZE : MAX_SIZE;
    int options = 95;
    // Qualities 95, 90 and so on down to 50 are tried, at most ten encodes, stopping at the first
    // result within maxSize. PNG is chosen only when focusAlpha is set and the format is not
    // ignored.
    do {
      stream.reset();
      tagBitmap.compress(((srcImg.isIngnoreFormat() || !focusAlpha) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG), options, stream);
      options -= 5;
    } while (stream.size() > maxSize && options >= 50);
    return stream;
  }
}
