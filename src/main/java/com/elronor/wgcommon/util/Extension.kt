/*
 * Adds validity checks to PointF and Point that pass only when both coordinates are zero or
 * positive.
 */
package com.elronor.wgcommon.util

import android.graphics.Point
import android.graphics.PointF

class Extension {
    companion object {
        fun PointF.isValid() : Boolean {
            return x >= 0 && y >= 0
        }

        fun Point.isValid(): Boolean {
            return x >= 0 && y >= 0
        }
    }
}
