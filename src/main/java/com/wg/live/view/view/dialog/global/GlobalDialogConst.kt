/*
 * Holds the shared log tag prefix and the default pixel size and right margin for the global
 * dialog, converted once from dp when the companion object loads.
 */
package com.wg.live.view.view.dialog.global

import com.scwang.smartrefresh.layout.util.DensityUtil

class GlobalDialogConst {

    companion object {

        const val BASE_TAG = "GlobalDialogBaseTag/"

        /**
         * 默认的全局弹窗宽度
         */
        var GLOBAL_DIALOG_DEF_WIDTH = DensityUtil.dp2px(104f)

        /**
         * 默认的全局弹窗高度
         */
        var GLOBAL_DIALOG_DEF_HEIGHT = DensityUtil.dp2px(185f)

        /**
         * 默认的全局弹窗距离右边的距离
         */
        var GLOBAL_DIALOG_MARGIN_RIGHT = DensityUtil.dp2px(16f)
    }

}
