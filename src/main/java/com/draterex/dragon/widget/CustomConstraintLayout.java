/*
 * Lets outside listeners veto touch handling in a ConstraintLayout. Each listener is asked first,
 * the normal ConstraintLayout handling still runs, and the two results are ANDed. With no listener
 * set, the layout behaves as a plain ConstraintLayout.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draterex.dragon.customizeInput.view.OnDispatchTouchEventListener;
import com.draterex.dragon.customizeInput.view.OnInterceptTouchEventListener;

/**
 * 拦截事件分发
 */
public class CustomConstraintLayout extends ConstraintLayout {

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public CustomConstraintLayout(Context context) {
        this(context, null);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnInterceptTouchEventListener onInterceptTouchEventListener;

    /**
     * A listener returning false makes this return false, so the layout never takes the gesture
     * from its children, even when super would intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean dispatch = true;
        if (onInterceptTouchEventListener != null) {
            dispatch = onInterceptTouchEventListener.onInterceptTouchEvent(ev);
        }
        // super is always called; its result is used only when the listener allows it
        boolean superDispatch = super.onInterceptTouchEvent(ev);
        return dispatch && superDispatch;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        onInterceptTouchEventListener = listener;
    }

    /**
     * Children still get the event through super, but a false result from the listener is reported
     * upward. On ACTION_DOWN, that tells the parent this view does not want the rest of the
     * gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch = true;
        if (onDispatchTouchEventListener != null) {
            dispatch = onDispatchTouchEventListener.onDispatchTouchEvent(ev);
        }
        // super is always called; its result is used only when the listener allows it
        boolean superDispatch = super.dispatchTouchEvent(ev);
        return dispatch && superDispatch;
    }
}
