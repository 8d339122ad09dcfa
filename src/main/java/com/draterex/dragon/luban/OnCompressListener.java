package com.draterex.dragon.luban;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Callbacks for one compression task. onStream and onBitmap each receive an intermediate value and
 * must return one.
 */
public interface OnCompressListener {
    /**
     * Fired when the compression is started, override to handle in your own code
     */
    void onStart();

    /**
     * Fired when a compression returns successfully, override to handle in your own code
     */
    void onSuccess(File file);

    /**
     * Fired when a compression fails to complete, override to handle in your own code
     */
    void onError(Throwable throwable);

    /**
     * 继续压缩流
     */
    ByteArrayOutputStream onStream(ByteArrayOutputStream baos);

    /**
     * 字节压缩之前的解码bitmap
     */
    Bitmap onBitmap(Bitmap bitmap);
}
