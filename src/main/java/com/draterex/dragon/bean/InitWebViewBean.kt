/*
 * Holds WebView setup options; the scroll bar stays allowed unless forbidScrollBar is true.
 */
package com.draterex.dragon.bean

data class InitWebViewBean(
        // 是否禁止scrollBar
        val forbidScrollBar: Boolean = false
)
