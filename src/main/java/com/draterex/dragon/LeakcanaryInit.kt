/*
 * Passes memory-leak text to UMCustomExceptionHelper as a custom log, printing any failure instead
 * of throwing it.
 */
package com.draterex.dragon

import android.text.TextUtils

internal object LeakcanaryInit {

    /**
     * Null or empty text is skipped; the text is logged under the "MemoryLeakStack" tag.
     */
    fun uploadUMCustomException(errorInfo: String?) {
        try {
            if (TextUtils.isEmpty(errorInfo)) {
                return
            }
            val result: String = """
               $errorInfo
        """.trimIndent()

            UMCustomExceptionHelper.generateCustomLog(result, "MemoryLeakStack")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

    }

    fun initLeakcanary() {
    }
}
