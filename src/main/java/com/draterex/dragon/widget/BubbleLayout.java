/*
 * Paints a translucent rounded box plus a downward triangle as its own background in onDraw,
 * before FrameLayout draws its content. The constructor's padding reserves the arrow's height at
 * the bottom so children stay inside the box. Radius, arrow size and padding are dp values scaled
 * by the screen density.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container drawn as a speech bubble: a rounded box with a small arrow at the bottom left
 * pointing down at what it describes. Its children sit inside the box.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;
    private final float mArrowSize;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mArrowSize = 6 * density;
        mPaint.setColor(Color.parseColor("#CC000000"));
        // FrameLayout skips onDraw by default; without this flag the bubble would never be
        // painted.
        setWillNotDraw(false);
        int pad = (int) (8 * density);
        // Any padding set later, for example from XML or by callers, replaces this and can let
        // children overlap the arrow.
        setPadding(pad, pad / 2, pad, pad / 2 + (int) mArrowSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example at density 2: a view 100px high gets a box down to 88. The arrow's base starts
        // 24px from the left and is 24px wide, and its tip reaches 100.
        float bottom = getHeight() - mArrowSize;
        mRect.set(0, 0, getWidth(), bottom);
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        float arrowLeft = mRadius * 3;
        mPath.moveTo(arrowLeft, bottom);
        mPath.lineTo(arrowLeft + mArrowSize, getHeight());
        mPath.lineTo(arrowLeft + mArrowSize * 2, bottom);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
