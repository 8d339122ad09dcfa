/*
 * RelativeLayout whose touch dispatch and interception can each be vetoed by an optional listener.
 * The listener runs first. The platform logic then always runs, but a false from the listener
 * forces the method to return false whatever the platform decided. With no listener, both methods
 * behave as in RelativeLayout.
 */
package com.draterex.dragon.customizeInput.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener onDispatchTouchEventListener) {
        this.onDispatchTouchEventListener = onDispatchTouchEventListener;
    }

    public CustomRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnInterceptTouchEventListener onInterceptTouchEventListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //监听器的判断结果，未设置监听器时默认为true
        boolean result = true;
        if (onInterceptTouchEventListener != null) {
            result = onInterceptTouchEventListener.onInterceptTouchEvent(ev);
        }

        //监听器返回false时仍执行父类逻辑，但不拦截事件
        if (result) {
            // With the listener agreeing, interception follows the platform's own decision.
            result = super.onInterceptTouchEvent(ev);
        } else {
            // Called even on a veto so the layout's internal gesture handling still sees the
            // event, while the veto keeps the return false.
            super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener onInterceptTouchEventListener) {
        this.onInterceptTouchEventListener = onInterceptTouchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (onDispatchTouchEventListener != null) {
            result = onDispatchTouchEventListener.onDispatchTouchEvent(ev);
        }

        //true时返回父类的分发结果
        if (result) {
            // Returning false from dispatch for ACTION_DOWN tells the parent this view is not
            // handling the gesture, even though the children already received the event.
            result = super.dispatchTouchEvent(ev);
        } else {
            //事件仍照常分发，但返回false
            super.dispatchTouchEvent(ev);
        }

        return result;
    }
}
