/*
 * Tracks one touch gesture: the point where the finger went down, the latest point, and the
 * finger's speed. Pass every event to initEvent first. It records the latest point, and on
 * ACTION_DOWN it also moves the anchor there, so each direction check compares the newest point
 * with the down point. getVelocity feeds the same events into a VelocityTracker that is created
 * when first needed. velocityTrackerRecycle must release it when the gesture ends.
 */
package com.draterex.dragon.customizeInput.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * MotionEvent帮助类
 * 获取X，Y坐标|计算拖动速度
 *
 */

public class MotionEventHandler {

    /**
     * Compared squared against squared distances, so no square root is needed.
     */
    private final int touchSlop;//系统认为滑动的最小值

    private int mMinimumFlingVelocity; // 最小滑行速度
    private int mMaximumFlingVelocity; // 最大滑行速度

    /**
     * Latest touch point, overwritten by every initEvent call.
     */
    private float focusX;
    private float focusY;
    /**
     * Anchor point of the gesture, changed only when initEvent sees ACTION_DOWN.
     */
    private float lastX;
    private float lastY;

    private VelocityTracker mVelocityTracker;

    public MotionEventHandler(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Must run before the slide checks, or they compare against stale coordinates.
     */
    public void initEvent(MotionEvent event) {
        focusY = event.getY();
        focusX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = focusX;
            lastY = focusY;
        }
    }

    // event 手指滑动Event
    // i 手指Id ↓ 0,1,2... ↑
    public float[] getVelocity(MotionEvent event, int i) {
        // The tracker is reused across calls, so each call adds one more movement to its history
        // until velocityTrackerRecycle clears it.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        // 单位  1 表示 1 毫秒，1000 表示 1秒
        mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
        // Results are in pixels per second, capped in magnitude by the maximum fling velocity; i
        // is used as the pointer id.
        float yVelocity = mVelocityTracker.getYVelocity(i);
        float xVelocity = mVelocityTracker.getXVelocity(i);
        float[] fs = new float[]{xVelocity, yVelocity};
        fs[0] = xVelocity;
        fs[1] = yVelocity;
        return fs;
    }

    /**
     * The next getVelocity after this starts a fresh tracker with no earlier movement in it.
     */
    public void velocityTrackerRecycle() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Left when |dx| beats the slop and sqrt(3)*|dx| > |dy|, that is, within about 60 degrees of
     * horizontal; e.g. slop 8, dx -20, dy 30: 400 > 64 and 34.6 > 30, so true. A move with dy
     * exactly 0 returns false.
     */
    public boolean isSlideLeft() {//左滑
        return (this.focusX - this.lastX) * (this.focusX - this.lastX) > touchSlop * touchSlop &&
                Math.sqrt(3) * Math.abs(this.focusX - this.lastX) > Math.abs(this.focusY - this.lastY) &&
                this.focusY != this.lastY &&
                this.focusX < this.lastX;
    }

    /**
     * Same tests as isSlideLeft, with the finger ending to the right of the anchor.
     */
    public boolean isSlideRight() {//右滑
        return (this.focusX - this.lastX) * (this.focusX - this.lastX) > touchSlop * touchSlop &&
                Math.sqrt(3) * Math.abs(this.focusX - this.lastX) > Math.abs(this.focusY - this.lastY) &&
                this.focusY != this.lastY &&
                this.focusX > this.lastX;
    }

    /**
     * Upward means a smaller Y, since screen Y grows downward; the move needs |dx| < |dy|, within
     * 45 degrees of vertical.
     */
    public boolean isSlideTop() {//上滑
        return ((this.focusY - this.lastY) * (this.focusY - this.lastY) > touchSlop * touchSlop &&
                Math.abs(this.focusX - this.lastX) < (Math.abs(this.focusY - this.lastY))) &&
                this.focusY != this.lastY &&
                this.focusY < this.lastY;
    }

    /**
     * Needs 3*|dx| < |dy|; e.g. dx 10, dy 25 gives 30 < 25, false here, although the same move
     * upward passes isSlideTop.
     */
    public boolean isSlideDown() {//下滑
        return ((this.focusY - this.lastY) * (this.focusY - this.lastY) > touchSlop * touchSlop &&
                Math.abs(this.focusX - this.lastX) * 3 < (Math.abs(this.focusY - this.lastY))) &&
                this.focusY != this.lastY &&
                this.focusY > this.lastY;
    }

    /**
     * Uses the squared straight-line distance; e.g. slop 8, dx 6, dy 6: 72 > 64, true, though
     * neither axis alone beats the slop.
     */
    public boolean isSlide() {// 判断移动距离是否超过系统认为滑动的最小值
        return ((this.focusX - this.lastX) * (this.focusX - this.lastX) +
                (this.focusY - this.lastY) * (this.focusY - this.lastY)) > touchSlop * touchSlop;
    }

}
