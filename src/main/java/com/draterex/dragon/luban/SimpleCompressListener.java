/*
 * A no-op OnCompressListener: its lifecycle hooks do nothing and its bitmap and stream hooks
 * return their input unchanged, so subclasses override only what they need.
 */
package com.draterex.dragon.luban;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SimpleCompressListener implements OnCompressListener {
  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(File file) {
  }

  @Override
  public void onError(Throwable e) {
  }

  @Override
  public Bitmap onBitmap(Bitmap bitmap) {
    return bitmap;
  }

  @Override
  public ByteArrayOutputStream onStream(ByteArrayOutputStream baos) {
    return baos;
  }
}
