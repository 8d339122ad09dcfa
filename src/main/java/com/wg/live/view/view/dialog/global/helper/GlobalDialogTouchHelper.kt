/*
 * Drags a floating view with the finger and clamps it inside an optional area. When the finger
 * lifts, it snaps the view against the left or right edge, and it reports a tap when the finger
 * barely moved. The helper keeps its own copy of the view's position in curViewX and curViewY. It
 * reports only pixel deltas through updateMoveDis, so the caller must apply every delta to the
 * real view, or the two positions drift apart.
 */
package com.wg.live.view.view.dialog.global.helper

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.wg.live.view.view.dialog.global.GlobalDialogConst

/**
 * The starting coordinates must match the view's real position, because all clamping and snapping
 * is measured from them.
 */
class GlobalDialogTouchHelper(
    private var curViewX: Int,
    private var curViewY: Int,
    val screenWidth: Int,
    val screenHeight: Int) {

    companion object {
        private const val TAG = "${GlobalDialogConst.BASE_TAG}GlobalDialogTouchHelper"
        /**
         * The click limit is checked against each single move step, not the total distance. A slow
         * drag of at most 2 px per event still counts as a click.
         */
        private const val CLICK_MOVE_MIN_DISTANCE = 2
    }

    private var moveDisX = 0

    private var moveDisY = 0

    private var downX = 0

    private var downY = 0

    private var lastX = 0

    private var lastY = 0

    /**
     * This is the clamped delta from the latest move step. It is not reset on ACTION_DOWN.
     */
    private var calcMoveDis: Pair<Int, Int> = Pair(0, 0)

    private var isClickEvent = true

    /**
     * Installs the touch listener, replacing any previous listener. The caller receives clamped
     * deltas to move the view, and gets clickBlock when the gesture ends as a tap.
     */
    fun handleTouchEvent(targetView: ViewGroup, updateMoveDis: (Pair<Int, Int>) -> Unit, moveArea: Rect? = null, clickBlock: () -> Unit) {
        targetView.isClickable = true
        targetView.isPressed = true
        targetView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                return handleMotionEvent(event, moveArea, targetView, updateMoveDis, clickBlock)
            }
        })
    }

    /**
     * Returns true for move, up and cancel so the gesture is consumed here. Any other action
     * returns false.
     */
    private fun handleMotionEvent(event: MotionEvent, moveArea: Rect?, targetView: ViewGroup, updateMoveDis: (Pair<Int, Int>) -> Unit, clickBlock: () -> Unit): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                lastX = downX
                lastY = downY
                isClickEvent = true
                // Returning false lets the view's own handling take the down event. Because the
                // view is clickable, the later move and up events still reach this listener.
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX
                val y = event.rawY
                // Each delta is measured from the previous event's raw screen position, not from
                // the down point, so deltas are small and are added up in curViewX and curViewY.
                moveDisX = (x - lastX).toInt()
                moveDisY = (y - lastY).toInt()
                val l = moveDisX
                val t = moveDisY
                lastX = x.toInt()
                lastY = y.toInt()
                // The clamped delta, not the raw one, updates the tracked position and is sent to
                // the caller.
                calcMoveDis = calcMoveDis(l, t, moveArea, targetView)
                curViewX += calcMoveDis.first
                curViewY += calcMoveDis.second
                if (Math.abs(moveDisX) > CLICK_MOVE_MIN_DISTANCE || Math.abs(moveDisY) > CLICK_MOVE_MIN_DISTANCE) {
                    isClickEvent = false
                }
                updateMoveDis.invoke(calcMoveDis)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The x value is the full distance to the snap edge. The y value is the last move
                // step's clamped delta.
                val calcMoveDisX = correctMoveXDis(moveArea, targetView)
                updateMoveDis.invoke(Pair(calcMoveDisX, calcMoveDis.second))
                if (isClickEvent) {
                    clickBlock.invoke()
                }
            }
            else -> {
                return false
            }
        }
        return true
    }

    /**
     * 通过计算view中心点的位置来决定x轴移动终点（贴靠左侧或右侧）
     */
    private fun correctMoveXDis(moveArea: Rect?, targetView: ViewGroup): Int {
        var calcMoveDisX: Int
        val measuredWidth = targetView.measuredWidth
        //计算中心点
        val centerX = curViewX + measuredWidth / 2

        // Example: with screenWidth 1080, a width of 100 and curViewX 600, the centre is 650,
        // which is not below 540. The view snaps right with no area set: the delta is 1080 - 100 -
        // 600 = 380, and curViewX becomes 980.
        if (centerX < screenWidth / 2) {
            //终点在左侧
            val l = moveArea?.left ?: 0
            // Without an area, the left edge is 0 and the right edge is screenWidth.
            calcMoveDisX = (l) - curViewX
            curViewX = moveArea?.left ?: 0
        } else {
            val r = moveArea?.right ?: screenWidth
            calcMoveDisX = (r) - measuredWidth - curViewX
            curViewX = (moveArea?.right ?: screenWidth) - measuredWidth
        }
        return calcMoveDisX
    }

    /**
     * 对自由拖动进行拦截
     * @param moveX x轴方向的移动距离
     * @param moveY y轴方向的移动距离
     * @return Pair，first表示使用拦截过后的实际x轴移动距离，second表示使用拦截过后的实际y轴移动距离
     */
    private fun calcMoveDis(moveX: Int, moveY: Int, moveArea: Rect?, containerView: ViewGroup): Pair<Int, Int> {
        var moveX2 = moveX
        var moveY2 = moveY
        // With no area, movement is not limited and the view can leave the screen.
        if (moveArea == null) {
            return Pair(moveX2, moveY2)
        }
        val measuredWidth = containerView.measuredWidth
        val measuredHeight = containerView.measuredHeight

        // A delta of zero falls into the right or down branch. It can only become non-zero there
        // if the view already overlaps the far edge.
        if (moveX2 < 0) {
            //向左移动
            if (curViewX + moveX2 <= moveArea.left) {
                moveX2 = moveArea.left - curViewX
            }
        } else {
            //向右移动
            if (curViewX + measuredWidth + moveX2 >= moveArea.right) {
                // Example: with curViewX 900, a width of 100, a right edge of 1000 and a step of
                // +30, the check is 1030 ≥ 1000, so the step becomes 1000 - 100 - 900 = 0.
                moveX2 = moveArea.right - measuredWidth - curViewX
            }
        }

        if (moveY2 < 0) {
            //向上移动
            if (curViewY + moveY2 <= moveArea.top) {
                moveY2 = moveArea.top - curViewY
            }
        } else {
            //向下移动
            if (curViewY + measuredHeight + moveY2 >= moveArea.bottom) {
                moveY2 = moveArea.bottom - measuredHeight - curViewY
            }
        }
        return Pair(moveX2, moveY2)
    }
}
