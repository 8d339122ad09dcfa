/*
 * Keeps an invisible popup that is zero pixels wide and as tall as the screen, and resizes it with
 * the soft keyboard so keyboard open, height change and close events can be reported. The popup's
 * blank content view and the anchor view go to XKeyboardDetector. Its callbacks are forwarded to
 * keyboardStateListener when one is set. The popup is shown only after the anchor view has run its
 * posted work, and only if the hosting activity is not finishing. release() passes on to the
 * detector.
 */
package com.draterex.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

class KeyboardStatePopupWindow(var context: Context, anchorView: View) : PopupWindow() {

    private val keyboardDetector: XKeyboardDetector

    init {
        // The blank view adds nothing visible; it is the view handed to the detector below.
        contentView = View(context)

        // 设置宽度为0
        width = 0
        // 设置高度为全屏
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置背景颜色
        setBackgroundDrawable(ColorDrawable(0x00000000))

        // 设置模式，和Activity的一样，调整大小。
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Makes the popup work with the input method so that, with ADJUST_RESIZE, its window is
        // resized while the keyboard is up.
        inputMethodMode = INPUT_METHOD_NEEDED
        // 等锚点View就绪后再显示
        anchorView.post {
            // Posting waits until the anchor is attached, because showAtLocation needs its window
            // token; a finishing or destroyed activity is skipped so no popup is added to it.
            if (!isFinishing(this@KeyboardStatePopupWindow.context)) {
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
            }
        }

        // keyboardStateListener is read when each event fires, so it may be set after
        // construction; while it is null, events are dropped.
        keyboardDetector = XKeyboardDetector(contentView, anchorView, object : XKeyboardDetector.OnKeyboardStateListener {
            override fun onKeyboardOpen(keyboardHeight: Int) {
                if (keyboardStateListener != null) {
                    keyboardStateListener!!.onKeyboardOpen(keyboardHeight)
                }
            }

            override fun onKeyboardHeightChange(keyboardHeight: Int) {
                if (keyboardStateListener != null) {
                    keyboardStateListener!!.onKeyboardHeightChange(keyboardHeight)
                }
            }

            override fun onKeyboardClose() {
                if (keyboardStateListener != null) {
                    keyboardStateListener!!.onKeyboardClose()
                }
            }
        })
    }

    /**
     * A null context counts as finishing, and any non-Activity context as not finishing;
     * isDestroyed is checked only from API 17 on.
     */
    fun isFinishing(context: Context?): Boolean {
        if (null == context) { //这里是，如果传入的上下文为空，那么，我就认为这个activity已经要消失了。
            return true
        }

        if (context is Activity) { //传入的上下文就是一个Activity
            val activity: Activity = context
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //4.2
                activity.isFinishing || activity.isDestroyed
            } else {
                activity.isFinishing
            }
        }
        return false
    }

    var keyboardStateListener: XKeyboardDetector.OnKeyboardStateListener? = null

    /**
     * Call this when done so the detector can let go of its views.
     */
    fun release() {
        keyboardDetector.release()
    }

}
