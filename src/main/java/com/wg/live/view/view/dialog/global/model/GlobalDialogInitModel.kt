/*
 * Bundles a floating live request with a background flag, a tag and the screen size for a global
 * dialog. newModel builds it, sets the request and reads the screen size from the context, and
 * isValid then checks the request.
 */
package com.wg.live.view.view.dialog.global.model

import android.content.Context
import com.draterex.dragon.utils.ScreenUtils

/**
 * 全局dialog开始请求体
 *
 * @property isBackground 是否可以后台显示
 */
data class GlobalDialogInitModel(
    ///是否可以后台显示
    val isBackground: Boolean = true,
    ///此model的tag标记
    val tag: String = ""
) {
    /**
     * Not set by the constructor, so reading it before newModel or a direct assignment throws;
     * isValid checks isInitialized first for this reason.
     */
    lateinit var floatLiveModel: FloatLiveRequestModel

    /**
     * Both sizes stay 0 until calculateScreenSize runs, so a model built by the constructor alone
     * reports 0 by 0.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0

    fun isValid(): Boolean {
        return (this::floatLiveModel.isInitialized && floatLiveModel.isValid()
                )
    }

    companion object {
        const val TAG = "GlobalDialogInitModel"

        @JvmStatic
        fun newModel(
            context: Context,
            tag: String,
            floatLiveModel: FloatLiveRequestModel,
            isBackground: Boolean = true
        ): GlobalDialogInitModel {
            val model = GlobalDialogInitModel(isBackground,tag)
            with(model) { this.floatLiveModel = floatLiveModel ;calculateScreenSize(context) }
            return model
        }
    }

    private fun calculateScreenSize(context: Context) {
        //计算屏幕大小
        screenWidth = ScreenUtils.getScreenWidth(context)
        screenHeight = ScreenUtils.getScreenHeight(context)

    }

    /**
     * Reads floatLiveModel, so it throws if that field was never set.
     */
    override fun toString(): String {
        return "GlobalDialogInitModel(isBackground=$isBackground, tag='$tag', screenWidth=$screenWidth, screenHeight=$screenHeight, floatLiveModel=$floatLiveModel)"
    }


}
