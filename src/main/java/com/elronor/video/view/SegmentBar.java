/*
 * Seek bar that paints a row of rounded segment backgrounds across its track, separated by gaps.
 * Without a list it draws mRulerCount + 1 equal segments. With a list from setList, each segment's
 * width follows its share, using the same math as ForegroundSegmentBar so the progress bars drawn
 * there line up with these. Segments that sit fully under the thumb are left out unless
 * isShowTopOfThumb is set.
 */
package com.elronor.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.elronor.video.R;

import java.util.List;

public class SegmentBar extends AppCompatSeekBar {
    private static final float mRadius = 60;
    private Paint mRulerPaint;
    private int mRulerCount = 0;
    private int mRulerWidth = 4;
    private int mRulerColor = getResources().getColor(R.color.trans_color_white);
    private int length, totalLength;
    private boolean isShowTopOfThumb = false;
    private List<Float> mList;

    public SegmentBar(Context context) {
        super(context);
        init();
    }

    public SegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SegmentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mRulerPaint = new Paint();
        mRulerPaint.setColor(mRulerColor);
        mRulerPaint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSplitTrack(false);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0) {
            return;
        }

        // Equal-width case: the width left after padding and mRulerCount gaps, split over
        // mRulerCount + 1 segments with integer division. With width 400, no padding and 3 rulers
        // of 4 px, this gives (400 − 12) / 4 = 97.
        length = (getWidth() - getPaddingLeft() - getPaddingRight() - mRulerCount * mRulerWidth) / (mRulerCount + 1);
        if (mList != null && mList.size() > 0) {
            // With a list, one gap is removed per entry and shares scale the remainder.
            totalLength = (int) (getWidth() - getPaddingLeft() - getPaddingRight() - mList.size() * mRulerWidth);
        } else {
            totalLength = getWidth() - getPaddingLeft() - getPaddingRight() - mRulerCount * mRulerWidth;
        }
        //计算刻度线的top和bottom
        int top = getHeight() / 2 - getMinimumHeight() / 2;
        int bottom = top + getMinimumHeight();
        //获取滑块区域
        Rect thumbRect = null;
        if (getThumb() != null) {
            thumbRect = getThumb().getBounds();
        }

        if (mList == null || mList.size() <= 0) {
            // Segment i starts after i segments and i gaps, which gives 0–97, 101–198, 202–299 and
            // 303–400 in the example above.
            for (int i = 0; i <= mRulerCount; i++) {
                //刻度线左端距离下标为0的刻度线左端距离
                int left = length * i + getPaddingLeft() + mRulerWidth * i;
                //刻度线右端距离下标为0的刻度线左端距离
                int right = left + length;
                //保证刻度在拖动区域内
                if (isShowTopOfThumb || thumbRect == null
                        || (left - getPaddingLeft()) <= thumbRect.left
                        || (right - getPaddingLeft()) >= thumbRect.right) {
                    // Left out only when the segment lies strictly within the thumb bounds.
                    canvas.drawRoundRect(left, top, right, bottom, mRadius, mRadius, mRulerPaint);
                }
            }
        } else {
            int left, right;
            for (int i = 0; i < mList.size(); i++) {
                // tempTarget becomes the summed share of the segments before i. With shares 0.25,
                // 0.5, 0.25 and totalLength 388, segment 1 spans 101–295, and segment 2 starts at
                // 388 × 0.75 + 8 = 299 and runs to width minus paddings, 400.
                float tempTarget = 0;
                int tempWidth = i;
                while (tempWidth > 0) {
                    tempTarget += mList.get(tempWidth - 1);
                    tempWidth--;
                }
                if (i == 0) {
                    left = getPaddingLeft();
                } else {
                    left = (int) (getPaddingLeft() + totalLength * tempTarget + mRulerWidth * i);
                }
                if (i == mList.size() - 1) {
                    right = getWidth() - getPaddingLeft() - getPaddingRight();
                } else {
                    right = (int) (left + totalLength * (mList.get(i)));
                }
                //保证刻度在拖动区域内
                if (isShowTopOfThumb || thumbRect == null
                        || (left - getPaddingLeft()) <= thumbRect.left
                        || (right - getPaddingLeft()) >= thumbRect.right) {
                    canvas.drawRoundRect(left, top, right, bottom, mRadius, mRadius, mRulerPaint);
                }
            }
        }
    }

    public void setRulerCount(int rulerCount) {
        this.mRulerCount = rulerCount;
        requestLayout();
    }

    public void setRulerWidth(int rulerWidth) {
        this.mRulerWidth = rulerWidth;
        requestLayout();
    }

    public void setRulerColor(int rulerColor) {
        this.mRulerColor = rulerColor;
        if (mRulerPaint != null) {
            mRulerPaint.setColor(mRulerColor);
            requestLayout();
        }
    }

    public void setShowTopOfThumb(boolean isShowTopOfThumb) {
        this.isShowTopOfThumb = isShowTopOfThumb;
        requestLayout();
    }

    /**
     * Null or empty lists are ignored. Unlike ForegroundSegmentBar, mRulerCount is not changed
     * here; it only shapes the drawing when no list is set.
     */
    public void setList(List<Float> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList = mList;
        }
        invalidate();
    }
}
