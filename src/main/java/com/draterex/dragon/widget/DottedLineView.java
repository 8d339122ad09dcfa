/*
 * Draws a horizontal dashed line across its width, vertically centered, using 3 dp dashes
 * separated by 1 dp gaps and a 1 dp grey stroke. onMeasure records the width and height that
 * onDraw uses, and onDraw repeats the dash pattern from x = 0.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.dragon.R;

/**
 * 自定义虚线View
 */
public class DottedLineView extends View {
    private Paint mPaint;//点线画笔
    private int dotWidth = DensityUtil.dp2px(3);//点宽
    private int strokeWidth = DensityUtil.dp2px(1);
    private int blankWidth = DensityUtil.dp2px(1);//点间距

    private int mWidth;//控件宽
    private int mHeight;//控件高

    public DottedLineView(Context context) {
        super(context);
        initPaint();
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DottedLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A height spec of size 0 falls back to 3 dp.
        mHeight = MeasureSpec.getSize(heightMeasureSpec) == 0 ? DensityUtil.dp2px(3) : MeasureSpec.getSize(heightMeasureSpec);

        int heightSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);

        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float startX = 0;
        float stopX = 0;
        // Integer division happens before the float conversion: height 7 px with a 2 px stroke
        // gives 2, not 2.5.
        float startY = (mHeight - strokeWidth) / 2;
        float stopY = startY;

        // Each pass draws one dash and skips one gap. At density 2, a 100 px view gets dashes
        // starting at 0, 8, … 96, 13 in all, with the last running past the right edge.
        while (startX < mWidth) {
            stopX = startX + dotWidth;
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
            startX = stopX + blankWidth;
        }

    }

    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.grey_text));
        mPaint.setStrokeWidth(strokeWidth);
    }
}
