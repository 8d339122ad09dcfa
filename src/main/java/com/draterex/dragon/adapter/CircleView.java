/*
 * Draws a filled, anti-aliased circle centred in the view, white until a colour is set. Each
 * setColor stores the colour on the one shared paint and calls invalidate, so onDraw repaints with
 * the new colour.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle of one colour (colour swatch), as large as fits the view.
 */
public class CircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * @param color 颜色，如 "#ff0000"；无法解析时抛出IllegalArgumentException
     */
    public void setColor(String color) {
        mPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is the smaller half-extent minus the left or top padding; right and bottom
        // padding are not used. For example, a 100x60 view with padding 10 gives min(50-10, 30-10)
        // = 20.
        float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop());
        // If the padding is at least as large as a half-extent, the radius is zero or negative and
        // nothing is drawn.
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
