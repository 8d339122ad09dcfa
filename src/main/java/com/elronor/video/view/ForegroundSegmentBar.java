/*
 * Seek bar that paints the played part of a segmented track as rounded bars, using the same
 * geometry as SegmentBar so the two line up when stacked. setList gives each segment's share of
 * the track as fractions, and setSegmentBarRange gives the played fraction on the same scale.
 * onDraw fills each fully played segment, then draws a partial bar from the next segment's start
 * to the played point. Nothing beyond the base seek bar is drawn while progress is 0 or no list is
 * set.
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

public class ForegroundSegmentBar extends AppCompatSeekBar {
    private static final float mRadius = 60;
    private Paint mRulerPaint;
    private Rect tmpRect;
    private Rect originRect = new Rect();
    private int mRulerCount = 0;
    private int mRulerWidth = 4;
    private int mRulerColor = getResources().getColor(R.color.white);
    private int length, totalLength;
    private boolean isShowTopOfThumb = false;
    /**
     * Segment shares in order, multiplied by totalLength to get pixel widths; if they sum to 1, a
     * progress of 1 reaches the last segment's end.
     */
    private List<Float> mList;
    private float progress;
    private int rulerLeft, rulerRight;

    public ForegroundSegmentBar(Context context) {
        super(context);
        init();
    }

    public ForegroundSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForegroundSegmentBar(Context context, AttributeSet attrs, int defStyleAttr) {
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

        length = (getWidth() - getPaddingLeft() - getPaddingRight()
                - mRulerCount * mRulerWidth) / (mRulerCount + 1);
        // One gap width is removed per list entry, and the remaining width is what shares and
        // progress are scaled against.
        if (mList != null && mList.size() > 0) {
            totalLength = (int) (getWidth() - getPaddingLeft() - getPaddingRight()
                    - mList.size() * mRulerWidth);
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
        if (progress != 0 && mList != null && mList.size() > 0) {
            rulerLeft = getPaddingLeft();
            rulerRight = getPaddingLeft();
            int leftWidth = 0;
            float targetF = 0;

            // Counts whole segments already passed and leaves targetF at their summed share. With
            // shares 0.25, 0.5, 0.25 and progress 0.6, segment 0 gives targetF 0.25 and leftWidth
            // 1; adding 0.5 reaches 0.75, which is past 0.6, so that share is taken back and the
            // loop stops.
            for (int i = 0; i < mList.size(); i++) {
                float tempTarget = 0;
                tempTarget += mList.get(i);
                targetF += tempTarget;
                if (progress >= targetF) {
                    leftWidth++;
                } else {
                    targetF = targetF - mList.get(i);
                    break;
                }
            }
            if (leftWidth > 0) {
                for (int i = 0; i < leftWidth; i++) {
                    // factor ends as the summed share of all segments before i, giving segment i's
                    // start offset.
                    int tempWidth = i;
                    float factor = 0;
                    while (tempWidth > 0) {
                        factor += mList.get(tempWidth - 1);
                        tempWidth--;
                    }
                    if (i == 0) {
                        rulerLeft = getPaddingLeft();
                    } else {
                        // Each earlier segment also adds one gap: with width 400, no padding, 4 px
                        // gaps and three shares, totalLength is 388 and segment 1 starts at 97 + 4
                        // = 101.
                        rulerLeft = (int) (getPaddingLeft() + totalLength * factor + mRulerWidth * i);
                    }
                    if (i == mList.size() - 1) {
                        // The last segment ends at the width minus both paddings rather than at
                        // its share.
                        rulerRight = getWidth() - getPaddingLeft() - getPaddingRight();
                    } else {
                        rulerRight = (int) (rulerLeft + totalLength * (mList.get(i)));
                    }
                    //保证刻度在拖动区域内
                    if (isShowTopOfThumb || thumbRect == null
                            || (rulerLeft - getPaddingLeft()) <= thumbRect.left
                            || (rulerRight - getPaddingLeft()) >= thumbRect.right) {
                        // Skipped only when the bar lies strictly within the thumb bounds, unless
                        // isShowTopOfThumb is set.
                        canvas.drawRoundRect(rulerLeft, top, rulerRight, bottom, mRadius, mRadius, mRulerPaint);
                    }
                }
                // The partial bar starts one gap after the last full segment and covers progress
                // minus the passed shares; in the example that is 101 to 101 + 388 × 0.35 ≈ 236.
                rulerLeft = rulerRight + mRulerWidth;
                rulerRight = (int) (rulerLeft + (totalLength * (progress - targetF)));
                canvas.drawRoundRect(rulerLeft, top, rulerRight, bottom, mRadius, mRadius, mRulerPaint);
            } else {
                rulerLeft = getPaddingLeft();
                // Still inside the first segment, the bar grows from the left padding with 4 px
                // added: progress 0.1 with totalLength 388 ends near 42.
                rulerRight = (int) (totalLength * progress + rulerLeft + 4);
                canvas.drawRoundRect(rulerLeft, top, rulerRight, bottom, mRadius, mRadius, mRulerPaint);
            }
        }
        // Invalidating inside onDraw requests another draw, so the view redraws on every frame,
        // not only when progress changes.
        invalidate();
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
     * Null or empty lists are ignored and the previous list stays; a new list sets one ruler
     * between each pair of neighbouring segments.
     */
    public void setList(List<Float> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList = mList;
            setRulerCount(mList.size() - 1);
        }
        invalidate();
    }

    /**
     * Stores the played fraction, on the mList scale, and asks for a redraw.
     */
    public void setSegmentBarRange(float progress) {
        if (originRect == null) {
            return;
        }
        this.progress = progress;
        invalidate();
    }
}
