/*
 * Wraps a watermark bean as a decoration whose type is TYPE_BITMAP, so the decorator draws it as
 * an image.
 */
package com.draterex.dragon.watermark;

import com.draterex.dragon.bean.WatermarkBean;

public class BitmapWatermarkDecoration extends WatermarkDecoration {

    public BitmapWatermarkDecoration(WatermarkBean watermarkBean) {
        super(watermarkBean);
    }

    @Override
    int initType() {
        return TYPE_BITMAP;
    }

}
