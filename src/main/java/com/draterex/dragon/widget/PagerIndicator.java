/*
 * Draws a centred row of equal dots spaced one dot apart, then a coloured dot that slides between
 * positions as the pager offset grows. setCount fixes the number of dots and their size, so it
 * triggers both re-measure and redraw. setCurrent only triggers a redraw. The row is measured from
 * the dot count and size plus padding, then resolved against the parent's spec.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the current page's dot is highlighted. setCount takes the number of pages
 * and the dot size in dp; setCurrent the page and how far (0..1) the pager has moved on towards
 * the next one.
 */
public class PagerIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;
    private float mOffset;
    private float mDotSize;
    private int mNormalColor = Color.parseColor("#DDDDDD");
    private int mSelectedColor = Color.parseColor("#49C167");

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default of 6dp until setCount sets a size.
        mDotSize = 6 * getResources().getDisplayMetrics().density;
    }

    public void setCount(int count, int dotSizeDp) {
        mCount = Math.max(0, count);
        mDotSize = dotSizeDp * getResources().getDisplayMetrics().density;
        // Keeps the stored page inside the new count.
        if (mCurrent >= mCount) {
            mCurrent = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCurrent(int position, float positionOffset) {
        mCurrent = position;
        mOffset = positionOffset;
        invalidate();
    }

    private float gap() {
        return mDotSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 dots of 18px (6dp at density 3) need 4*18 + 3*18 = 126px plus padding.
        int width = (int) (mCount * mDotSize + Math.max(0, mCount - 1) * gap()) + getPaddingLeft() + getPaddingRight();
        int height = (int) mDotSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        float total = mCount * mDotSize + (mCount - 1) * gap();
        // Offsets the row so it is centred, then moves to the first dot's centre.
        float startX = (getWidth() - total) / 2f + mDotSize / 2f;
        float cy = getHeight() / 2f;
        float radius = mDotSize / 2f;
        mPaint.setColor(mNormalColor);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(startX + i * (mDotSize + gap()), cy, radius, mPaint);
        }
        // Folds any page number into range, negatives included: page -1 with 4 dots gives 3.
        int current = ((mCurrent % mCount) + mCount) % mCount;
        // The offset is clamped to 0..1, so the selected dot stays between its page and the next.
        float x = startX + (current + Math.max(0f, Math.min(1f, mOffset))) * (mDotSize + gap());
        // On the last dot the offset is ignored, so the selected dot cannot move past the end of
        // the row.
        if (current == mCount - 1) {
            x = startX + current * (mDotSize + gap());
        }
        mPaint.setColor(mSelectedColor);
        canvas.drawCircle(x, cy, radius, mPaint);
    }
}
