/*
 * Places children left to right and wraps to a new row when the next child would pass the width
 * limit. onMeasure measures the children, and then compute works out each child's rectangle,
 * stores it as that child's tag and returns the total content size. onLayout only applies the
 * stored rectangles, so it depends on a measure pass having run first.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MFlowLayout extends ViewGroup {
    public MFlowLayout(Context context) {
        super(context);
    }

    public MFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because compute reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Map<String, Integer> map = compute(widthSize - getPaddingRight());
        int w = 0;
        int h = 0;
        // EXACTLY uses the given size and AT_MOST the computed content size; UNSPECIFIED leaves
        // the dimension at 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            w = map.get("allChildWidth");
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            h = map.get("allChildHeight");
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag must hold the Rect set by compute, so other code must not use these
            // children's tags.
            Rect rect = (Rect) getChildAt(i).getTag();
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private Map<String, Integer> compute(int maxWidth) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        boolean newLine = true;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // The cast requires each child's layout params to be MarginLayoutParams.
            MarginLayoutParams msp = (MarginLayoutParams) child.getLayoutParams();
            int childw = msp.leftMargin + msp.rightMargin + width;
            int childh = msp.topMargin + msp.bottomMargin + height;
            // The max is taken before the wrap test, so a wrapping child's height also counts
            // toward the row it leaves.
            lineHeight = Math.max(lineHeight, childh);
            // Example: maxWidth 300, no padding and three children each 120 wide with margins and
            // 40 tall: the first two take 0–120 and 120–240, the third would end at 360 and wraps
            // to top 40 at left 0, and the result is width 300 and height 80.
            if (paddingLeft + childw > maxWidth) {
                newLine = false;
                paddingLeft = getPaddingLeft() + getPaddingRight();
                paddingTop += lineHeight;
                lineHeight = childh;
            }
            paddingLeft += childw;
            Rect rect = new Rect(paddingLeft - childw + msp.leftMargin, paddingTop + msp.topMargin, paddingLeft - msp.rightMargin, paddingTop + childh - msp.bottomMargin);
            child.setTag(rect);
        }
        Map<String, Integer> map = new HashMap<>();
        // newLine stays true only if no child wrapped; the width is then the single row's right
        // edge, and otherwise it is the full maxWidth.
        if (newLine) {
            map.put("allChildWidth", paddingLeft);
        } else {
            map.put("allChildWidth", maxWidth);
        }
        map.put("allChildHeight", paddingTop + lineHeight + getPaddingBottom());
        return map;
    }
}
