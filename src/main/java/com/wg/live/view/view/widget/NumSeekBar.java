/*
 * A seek bar that draws its current progress as white, shadowed, centred text on the thumb.
 * initView builds the paint and a vertical text offset once, and onDraw paints the number at the
 * thumb's position on each redraw, so the number follows the thumb.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.wg.live.view.utils.LiveUtils;

public class NumSeekBar extends AppCompatSeekBar {

    //文字画笔
    private Paint mTextPaint;
    //文字修正值
    private int mTextYOffset;
    private Paint mDefaultPointPaint;
    private int mDefaultProgress;

    public NumSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);

        mTextPaint.setTextSize(LiveUtils.dip2px(getContext(), 12.0f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint.setShadowLayer(3, 0, LiveUtils.dip2px(getContext(), 1.0f), Color.parseColor("#4d000000"));

        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Half the text height minus the descent; added to a centre y, it gives a baseline that
        // centres the glyphs vertically. For example, top -15 and bottom 4 give 19 / 2 - 4 = 9 - 4
        // = 5, using integer division.
        mTextYOffset = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;

        mDefaultPointPaint = new Paint();
        mDefaultPointPaint.setColor(Color.parseColor("#FFFFFFFF"));
        mDefaultPointPaint.setAntiAlias(true);
        mDefaultPointPaint.setStyle(Paint.Style.FILL);
    }

    public void setDefaultProgress(int progress) {
        mDefaultProgress = progress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The parent draws the track and thumb first, so the number lands on top. The thumb bounds
        // are relative to the padded track, so the text x adds the left padding and removes the
        // thumb offset to match where the thumb is drawn.
        super.onDraw(canvas);
        //获取滑块的边界
        Rect rect = getThumb().copyBounds();
        int max = getMax();

        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int actualWidth = width - paddingLeft - paddingRight;
        float len = (float) actualWidth / max;

        int paddingTop = getPaddingTop();
        int centerY = rect.centerY();
        //修改文字在ThumbView中的显示位置
        canvas.drawText(String.valueOf(getProgress()), paddingLeft + rect.centerX() - getThumbOffset(), rect.centerY() + mTextYOffset, mTextPaint);
    }
}
