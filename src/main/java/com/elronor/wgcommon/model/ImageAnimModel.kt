/*
 * Groups the duration constant and two value holders for an image scaling animation. One records
 * the touched image view's scale, translation and position before animating. The other holds the
 * new scale and translation to apply.
 */
package com.elronor.wgcommon.model

import android.graphics.PointF

class ImageAnimModel {
    companion object {
        const val ANIM_DURATION = 250L
    }

    /**
     * 添加动画之前，记录点击 imageview 的属性
     */
    class TouchingIvResult(
        @JvmField val touchingIvScaleX: Float,
        @JvmField val touchingIvScaleY: Float,
        @JvmField val touchingIvTranslationX: Float,
        @JvmField val touchingIvTranslationY: Float,
        @JvmField val touchingIvPosition: PointF
    )

    /**
     * 添加蒙层参数 param
     */
    class NewAnimResult(
        val newScaleX: Float,
        val newScaleY: Float,
        val newTranslationX: Float,
        val newTranslationY: Float
    )
}
