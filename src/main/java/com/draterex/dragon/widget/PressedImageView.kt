/*
 * Dims an image view while it is pressed: setPressed sets alpha to the pressed value, 0.6 unless
 * changed, and back to 1 on release.
 */
package com.draterex.dragon.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PressedImageView : AppCompatImageView {
    private var defAlpha = 0.6f

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (isPressed) defAlpha else 1f
    }

    /**
     * Takes effect at the next press change; the view's current alpha is not updated here.
     */
    fun setPressedAlpha(alpha: Float) {
        defAlpha = alpha
    }
}
