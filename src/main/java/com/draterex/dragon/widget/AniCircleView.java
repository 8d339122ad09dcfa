/*
 * A spinning loading ring drawn as one full stroked circle with a sweep gradient that fades from
 * near-transparent to opaque white. The three-argument constructor computes the drawing rectangle
 * and gradient and starts a background thread that requests a redraw about every 10 ms. Each
 * onDraw rotates the canvas by the current angle and then advances it, which produces the spin.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * loading加载样式view
 */
public class AniCircleView extends View {

    //最大透明
    private static final int MAX_ALPHA = 255;
    //最小透明
    private static final int MIN_ALPHA = 20;
    //RGB颜色
    private static final int RED   = 255;
    /**
     * All three channels are at full value, so every gradient stop is white and only alpha
     * changes.
     */
    private static final int GREEN = 255;
    private static final int BLUE  = 255;

    //渐变颜色类型
    private static int[] sweepColors =
            {Color.argb(MIN_ALPHA, RED, GREEN, BLUE), Color.argb(MIN_ALPHA, RED, GREEN, BLUE), Color.argb(MAX_ALPHA, RED, GREEN, BLUE)};

    //绘制区域
    private RectF         rectF;
    //渲染效果
    private SweepGradient mSweepGradient;
    //画笔
    private Paint         mPaint;
    //半径
    private int           r;
    //当前旋转角度
    private float         currentAngle = 0f;
    //圆宽度
    private int           circleWidth;

    /**
     * 刷新线程
     */
    private Thread mThread = new Thread() {
        @Override
        public void run() {
            // The loop has no exit condition; an interrupted sleep is printed and the loop keeps
            // going, calling postInvalidate from this non-UI thread.
            while (true) {
                try {
                    Thread.sleep(10);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                postInvalidate();
            }
        }
    };

    public AniCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AniCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param circleWidth 圆宽度
     */
    public AniCircleView(Context context, final int r, int circleWidth) {
        // Only this constructor sets the radius, stroke width, rectangle, shader and paint and
        // starts the refresh thread.
        super(context);
        this.r = r;
        this.circleWidth = circleWidth;
        // The rectangle is inset by half the stroke width; with r = 50 and circleWidth = 10 it is
        // (5, 5, 95, 95), using integer division for the half width.
        rectF = new RectF(circleWidth / 2, circleWidth / 2, 2 * r - circleWidth / 2, 2 * r - circleWidth / 2);

        mSweepGradient = new SweepGradient(rectF.centerX(), rectF.centerY(), sweepColors, null);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mThread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures exactly to the inset rectangle's size and ignores the parent's specs; in the
        // example above the view becomes 90 by 90.
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec((int) rectF.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) rectF.height(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rotation uses the angle from before this frame's update, about the rectangle's centre,
        // so the gradient's bright end sweeps around.
        canvas.rotate(currentAngle, rectF.centerX(), rectF.centerY());

        //角度变化
        if (currentAngle >= 360) {
            // Adding 8 per frame goes 0, 8, ..., 360; at 360 it drops back to 0, so the angle
            // stays within 0 to 360.
            currentAngle = currentAngle - 360;
        }
        else {
            currentAngle = currentAngle + 8;
        }

        mPaint.setShader(mSweepGradient);

        mPaint.setStrokeWidth(circleWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(rectF, 0, 360, false, mPaint);
    }

}
