/*
 * Static helpers that set every given view to VISIBLE or to GONE in one call, accepting any number
 * of views.
 */
package com.draterex.dragon.utils

import android.view.View

class ViewUtils {

    companion object{
        @JvmStatic
        fun showViews(vararg views: View) {
            val visibility = View.VISIBLE
            for (view in views) {
                view.visibility = visibility
            }
        }

        @JvmStatic
        fun hideViews(vararg views: View) {
            // GONE rather than INVISIBLE, so hidden views also give up their layout space.
            val visibility = View.GONE
            for (view in views) {
                view.visibility = visibility
            }
        }
    }

}
