/*
 * Compresses one image per request. Builder collects an output path, a listener, a decorator and
 * decorations, and get() builds a Luban that picks the output file and lets Engine load a resized
 * Bitmap. getFile then optionally draws decorations onto a copy, lets the listener swap the bitmap
 * and the encoded stream, writes the file and recycles intermediate bitmaps. The file or the
 * exception reaches the caller through CallBack.
 */
package com.draterex.dragon.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.draterex.dragon.bean.BitmapBean;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Luban - Image Compressor
 */
public class Luban {
  private static final String TAG = "Luban";
  private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

  private String mDstPath;
  private OnCompressListener mCompressListener;
  private BitmapDecorater mDecorater;
  private List<Decoration> mDecorations;

  private Luban(Builder builder) {
    this.mDstPath = builder.mDstPath;
    this.mCompressListener = builder.mCompressListener;
    this.mDecorations = builder.mDecorations;
    this.mDecorater = builder.mDecorater;
  }

  public static Builder with(Context context) {
    return new Builder(context);
  }

  /**
   * When no destination is set, this stores the cache directory into mDstPath as a side effect. It
   * then names the file with the current milliseconds, a random 0–999 number and the suffix, or
   * ".jpg" for an empty suffix.
   */
  private File getImageCacheFile(Context context, String suffix) {
    if (TextUtils.isEmpty(mDstPath)) {
      mDstPath = getImageCacheDir(context).getAbsolutePath();
    }

    String cacheBuilder = mDstPath +
        "/" +
        System.currentTimeMillis() +
        ((int) (Math.random() * 1000)) +
        (TextUtils.isEmpty(suffix) ? ".jpg" : suffix);

    return new File(cacheBuilder);
  }


  private File getImageCustomFile(Context context, String filename) {
    if (TextUtils.isEmpty(mDstPath)) {
      mDstPath = getImageCacheDir(context).getAbsolutePath();
    }
    String cacheBuilder = mDstPath +
        "/" +
        filename;

    return new File(cacheBuilder);
  }

  private File getImageCacheDir(Context context) {
    return getImageCacheDir(context, DEFAULT_DISK_CACHE_DIR);
  }

  /**
   * mkdirs returns false for an existing directory, so the extra checks accept that case. The
   * method returns null when the directory can't be made, the path is a plain file, or there is no
   * external cache directory.
   */
  private static File getImageCacheDir(Context context, String cacheName) {
    File cacheDir = context.getExternalCacheDir();
    if (cacheDir != null) {
      File result = new File(cacheDir, cacheName);
      if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
        // File wasn't able to create a directory, or the result exists but not a directory
        return null;
      }
      return result;
    }
    if (Log.isLoggable(TAG, Log.ERROR)) {
      Log.e(TAG, "default disk cache dir is null");
    }
    return null;
  }

  private void get(final CompressConfig CompressConfig, final Context context,
                   final CallBack<File, Exception> callBack) throws IOException {
    // A non-empty mDstPath is used as the output file path itself. Only when it is empty is a
    // unique file generated in the cache directory, with its extension taken from the source MIME
    // type.
    Engine engine = new Engine(CompressConfig, TextUtils.isEmpty(mDstPath) ? getImageCacheFile(context, Checker.SINGLE.extSuffix(CompressConfig)) : new File(mDstPath));
    engine.getCompressBitmap(new CallBack<Bitmap, Exception>() {
      @Override
      public void success(Bitmap bitmap, Exception error) {
        if (callBack != null) {
          try {
            // An IOException from encoding or writing is reported through failed instead of being
            // thrown.
            callBack.success(getFile(engine, bitmap), null);
          } catch (IOException e) {
            e.printStackTrace();
            callBack.failed(null, e);
          }
        }
      }

      @Override
      public void failed(Bitmap value, Exception e) {
        if (callBack != null) {
          callBack.failed(null, e);
        }
      }
    });
  }

  private File getFile(Engine engine, Bitmap bitmap) throws IOException {
    Bitmap tagBitmap = bitmap;
    Bitmap temp = null;
    if (null != mDecorater && null != mDecorations) {
      // The loaded bitmap is drawn into a new same-size bitmap with anti-aliasing and filtering,
      // then the decorator paints onto that canvas; temp keeps the copy for recycling.
      BitmapBean bean = BitmapUtil.createBitmap(bitmap.getWidth(), bitmap.getHeight());
      Canvas canvas = new Canvas(bean.mBitmap);
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
      mDecorater.decorateBitmap(canvas, mDecorations);
      if (bean.mBitmap != bitmap && null != bitmap) {
        if (!bitmap.isRecycled()) {
        }
      }
      temp = bean.mBitmap;
      tagBitmap = bean.mBitmap;
    }


    if (mCompressListener != null) {
      tagBitmap = mCompressListener.onBitmap(tagBitmap);
      if (tagBitmap != null && temp != null) {
        if (!temp.isRecycled()) {
        }
      }
    }
    ByteArrayOutputStream baos = engine.getCompressStream(tagBitmap);
    if (mCompressListener != null) {
      ByteArrayOutputStream newStream = mCompressListener.onStream(baos);
      // If the listener returns a different stream, the original is emptied and closed. The
      // returned stream, possibly null, is what gets written, and a null one makes getCompressFile
      // return null.
      if (baos != null && baos != newStream) {
        baos.reset();
        if (baos != null) {
          try {
            baos.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      baos = newStream;
    }
    File CompressFile = engine.getCompressFile(baos);
    // Recycling waits until the bytes are written. The source bitmap from Engine is not recycled
    // here, but the decorated copy and any listener-supplied bitmap are; the isRecycled check in
    // recycleBitmap covers both names pointing to one bitmap.
    if (bitmap != null && bitmap != temp) {
      recycleBitmap(temp);
    }

    if (bitmap != null && bitmap != tagBitmap) {
      recycleBitmap(tagBitmap);
    }

    return CompressFile;
  }

  private void recycleBitmap(Bitmap bm) {
    if (bm != null && !bm.isRecycled()) {
      bm.recycle();
    }
  }

  public static class Builder {
    private Context context;
    private String mDstPath;
    /**
     * This defaults to an empty list, so setting only a decorator is enough to turn decoration on.
     */
    private List<Decoration> mDecorations = new ArrayList<>();
    private OnCompressListener mCompressListener;
    private BitmapDecorater mDecorater;

    Builder(Context context) {
      this.context = context;
    }

    private Luban build() {
      return new Luban(this);
    }

    public Builder setCompressListener(OnCompressListener listener) {
      this.mCompressListener = listener;
      return this;
    }

    public Builder setDstPath(String dstPath) {
      this.mDstPath = dstPath;
      return this;
    }

    public void get(CompressConfig config, CallBack<File, Exception> callBack) throws IOException {
      build().get(config, context, callBack);
    }

    public Builder setDecorater(BitmapDecorater decorater) {
      this.mDecorater = decorater;
      return this;
    }

    public Builder setDecorations(List<Decoration> decorations) {
      this.mDecorations = decorations;
      return this;
    }
  }
}
