/*
 * Computes where a watermark of a given size lands on a canvas. The constructor stores the canvas
 * and content sizes and derives a margin of 2% of the shorter canvas side. For bitmap content it
 * also shrinks the size to fit. getRect then places that size at one of five positions. Text
 * callers pass TYPE_TEXT, so their measured layout size is kept as is.
 */
package com.draterex.dragon.watermark;

import android.graphics.Rect;

public class ParamsComputer {
    int width;
    int height;

    int canvasWidth;
    int canvasHeight;
    /**
     * 左上角的起始位置
     */
    int paramType = 1;
    private static final double MARGIN_RATIO = 0.02;
    int mCommonMargin;
    private int type;


    public ParamsComputer(int canvasWidth,int canvasHeight,int width,int height,int type){
        this.paramType = 1;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.width = width;
        this.height = height;
        this.type = type;
        // Must run before getRect, which reads mCommonMargin and the possibly reduced width and
        // height.
        scaleUtilMax();
    }

    /**
     * Positions outside 1 to 5 match no case and return an empty rect at the origin.
     */
    public Rect getRect(int position){
        Rect rect = new Rect();
        switch (position){
            case 1://左上角起始
                rect.left = mCommonMargin;
                rect.top = mCommonMargin;
                rect.right = rect.left + width;
                rect.bottom = rect.top + height;
                break;
            case 2://左下角起始
                rect.left = mCommonMargin;
                rect.bottom = canvasHeight - mCommonMargin;

                rect.top = rect.bottom - height;
                rect.right = rect.left + width;

                break;
            case 3://右上
                rect.right = canvasWidth - mCommonMargin;
                rect.top = mCommonMargin;

                rect.left = rect.right - width;
                rect.bottom = rect.top + height;
                break;
            case 4://右下角起始
                rect.right = canvasWidth - mCommonMargin;
                rect.bottom = canvasHeight - mCommonMargin;

                rect.left = rect.right - width;
                rect.top = rect.bottom - height;
                break;
            case 5://正中间
                // The centred position ignores the margin; for an 800-wide canvas and 200-wide
                // content, left is 300.
                rect.left = (canvasWidth - width) / 2;
                rect.right = rect.left + width;

                rect.top = (canvasHeight - height) / 2;
                rect.bottom = rect.top + height;
                break;
        }

        return rect;
    }

    private int getCommonMargin(){
        // A 1000x800 canvas gives min 800 times 0.02, so a margin of 16.
        return (int)(Math.min(canvasWidth,canvasHeight) * MARGIN_RATIO);
    }

    private void adjustWithAndHeight(){
        // Content may take at most 1/2.5 of the canvas span inside the margins: with a margin of
        // 16 on a 1000x800 canvas that is 387x307.
        int maxWidth = (int) ((canvasWidth - 2.0f * mCommonMargin) / 2.5f);
        int maxHeight = (int) ((canvasHeight - 2.0f * mCommonMargin) / 2.5f);
        if (width > maxWidth || height > maxHeight){
            // One scale for both axes keeps the aspect ratio: 600x300 scales by min(0.645,
            // 1.02)=0.645 to 387x193; content already inside the limits is never enlarged.
            float scale = Math.min(maxWidth * 1.0f / width,maxHeight * 1.0f / height);
            width = (int)(width * scale);
            height = (int)(height * scale);
        }
    }

    /**
     * 如果内容超出画布了，进行缩放
     */
    private void scaleUtilMax(){
        mCommonMargin = getCommonMargin();
        if (type == WatermarkDecoration.TYPE_BITMAP){
            adjustWithAndHeight();
        }
    }

}
