/*
 * Holds a text watermark and derives its font size and color for drawing. Font size is a fraction
 * of the canvas width, chosen by a stored size level for each position, and color comes from the
 * bean's color string.
 */
package com.draterex.dragon.watermark;

import android.graphics.Color;
import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.WatermarkBean;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IFileSaveService;
import com.elronor.wgcommon.WgApp;

public class TextWatermarkDecoration extends WatermarkDecoration {
    private final static double SIZE_MIN = 0.035;
    private final static double SIZE_MID = 0.05;
    private final static double SIZE_MAX = 0.075;


    public TextWatermarkDecoration(WatermarkBean watermarkBean) {
        super(watermarkBean);
    }

    /**
     * 获取字体大小
     *
     * @param canvasWidth 画布宽度
     * @return
     */
    public int getSize(int canvasWidth){

        boolean isOpenWaterMark =  Shadow.getService(IFileSaveService.class).isOpenWaterMark();
        int size = 0;
        // With watermarking switched on, position 1 always uses the smallest level instead of the
        // stored one.
        if (isOpenWaterMark && mWatermarkBean.position == 1){
            size = 0;
        }else {
            // The stored level defaults to 1, the middle size; a level other than 0, 1 or 2 keeps
            // the middle rate.
            size = PrefsUtils.loadPrefInt(WgApp.app.getApp(), "key_save_text_size_prefix_" + mWatermarkBean.position, 1);
        }
        double rate = SIZE_MID;
        switch(size) {
            case 0:
                rate = SIZE_MIN;
                break;
            case 1:
                rate = SIZE_MID;
                break;
            case 2:
                rate = SIZE_MAX;
                break;
        }
        // A 1080-wide canvas at level 1 gives 1080 times 0.05, so 54; truncation to int can yield
        // 0 on a very narrow canvas, hence the floor of 1 below.
        size = (int) (canvasWidth * rate);

        size = size == 0 ? 1 : size;
        return size;
    }


    /**
     * 获取字体颜色
     *
     * @return
     */
    public int getColor(){
        // An empty or null color falls back to white; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (!TextUtils.isEmpty(mWatermarkBean.color)){
            return Color.parseColor(mWatermarkBean.color);
        }else{
            return Color.WHITE;
        }
    }

    @Override
    protected int initType() {
        return TYPE_TEXT;
    }
}
