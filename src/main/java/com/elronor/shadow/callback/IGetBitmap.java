/*
 * Delivers a Bitmap to callers such as IDynamicService.getBitmapFromCache.
 */
package com.elronor.shadow.callback;

import android.graphics.Bitmap;

/**
 * 获取缓存图像接口
 */
public interface IGetBitmap {
    void onBitmap(Bitmap bitmap);
}
