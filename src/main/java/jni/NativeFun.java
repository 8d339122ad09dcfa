/*
 * Java entry points into the native_water library, which loads when the class initializes: add a
 * watermark, read one back, or compress a bitmap.
 */
package jni;

import android.graphics.Bitmap;

public class NativeFun {

    static{
        System.loadLibrary("native_water");
    }

    public static void init(){
        // The runtime ignores repeat loads of the same library, so this call is harmless.
        System.loadLibrary("native_water");
    }

    public static native long deWm(String path);

    /**
     * 加水印
     * path文件路径
     * dstPath目标地址
     * waterMarkNumber水印值
     */
    public static native int enWm(String path, String dstPath, long waterMarkNumber);

    /**
     * 压缩
     * bitmap需要压缩的图片
     * maxSize 压缩的最大大小
     */
    public static native int compressBitmap(Bitmap bitmap, int maxSize, String path);

}
