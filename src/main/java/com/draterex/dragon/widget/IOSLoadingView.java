/*
 * Draws twelve round-capped spokes around the centre and walks the brightest one round once per
 * second. startRotate runs an infinite ValueAnimator whose value picks the head spoke, and each
 * update asks for a redraw. onDraw fades every other spoke by how far it lies behind the head.
 * stopRotate cancels the animator, and detaching the view calls it.
 */
package com.draterex.dragon.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An iOS-style spinner: twelve spokes whose brightness runs round while it rotates. Spins between
 * startRotate and stopRotate.
 */
public class IOSLoadingView extends View {
    private static final int SPOKES = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Index of the fully opaque spoke, 0..11.
     */
    private int mHead;

    public IOSLoadingView(Context context) {
        this(context, null);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startRotate() {
        // A second start while running keeps the existing animator rather than stacking listeners.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(0, SPOKES);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            // The animator also hits 12 at the end of a cycle; the modulo folds it to 0.
            mHead = (int) animation.getAnimatedValue() % SPOKES;
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRotate() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Dropping the animator lets the next startRotate build a fresh one.
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotate();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = size / 2f;
        // Spokes span the outer half of the radius, leaving the centre empty.
        float inner = outer / 2f;
        mPaint.setStrokeWidth(size / 12f);
        for (int i = 0; i < SPOKES; i++) {
            // Distance behind the head, wrapping: with head 2, spoke 3 has age 11.
            int age = (mHead - i + SPOKES) % SPOKES;
            // Alpha drops linearly with age: 255 at age 0, 72 at age 11 (11*200/12 = 183 with
            // integer division).
            mPaint.setAlpha(255 - age * 200 / SPOKES);
            canvas.save();
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            // The outer end is pulled in by size/24, half the stroke width, so the round cap stays
            // inside the view.
            canvas.drawLine(cx, cy - inner, cx, cy - outer + size / 24f, mPaint);
            canvas.restore();
        }
    }
}
