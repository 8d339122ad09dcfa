/*
 * Draws three circles whose radii follow one shared animation phase, each offset by a third of the
 * cycle, to form a pulsing load-more footer. An endless 750ms linear ValueAnimator is created on
 * attach and cancelled on detach. Each frame stores the phase and invalidates, and onDraw turns
 * the phase into the three ball sizes. The spinner style is only stored and returned for the
 * refresh layout to read.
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

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The app's load-more footer: three balls that pulse one after another in the animating colour
 * while the footer is on screen.
 */
public class DragonBallPulseFooter extends View implements RefreshFooter {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Scale;
    private ValueAnimator mAnimator;
    private float mPhase;

    public DragonBallPulseFooter(Context context) {
        this(context, null);
    }

    public DragonBallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The starting ball colour, until setAnimatingColor replaces it.
        mPaint.setColor(Color.parseColor("#FFC9C4C4"));
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    public DragonBallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public DragonBallPulseFooter setAnimatingColor(int color) {
        mPaint.setColor(color);
        invalidate();
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is made on every attach, so reattaching restarts the phase from its
        // start.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(750);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Cancelling stops the update callbacks, which would otherwise keep invalidating a
            // detached view.
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float spacing = 6 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // Example at mPhase 0.5: ball 0 is at phase 0.5 and full size, ball 1 at 0.833 and
            // ball 2 at 0.167 are both at scale 0.75.
            float phase = (mPhase + i / 3f) % 1f;
            // abs(sin) rises from 0 to 1 and back once per cycle, so each radius swings between
            // half and all of 4dp.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
            // i - 1 puts the middle ball at the centre and the other two one diameter plus 6dp to
            // either side.
            float x = cx + (i - 1) * (radius * 2 + spacing);
            canvas.drawCircle(x, cy, radius * scale, mPaint);
        }
    }
}
