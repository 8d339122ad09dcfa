/*
 * Frame layout used as a window root that lets a single touch listener see each touch event before
 * any child does.
 */
package com.elronor.floatingwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 浮窗布局
 */
public final class WindowLayout extends FrameLayout {

    private View.OnTouchListener mOnTouchListener;

    public WindowLayout(Context context) {
        super(context);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params wrap their content instead of taking FrameLayout's
        // match_parent default.
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 放在最外层进行拦截
        if (mOnTouchListener != null &&
                mOnTouchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // The listener is kept here and not passed to super, so the platform never calls it a
        // second time from View's own touch path.
        mOnTouchListener = onTouchListener;
    }
}
