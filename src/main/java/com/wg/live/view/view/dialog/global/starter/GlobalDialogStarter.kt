/*
 * Gives static entry points that log each global dialog start or close request and pass the model
 * unchanged to the shared GlobalDialogManager instance. Neither method calls isValid on the model.
 */
package com.wg.live.view.view.dialog.global.starter

import android.content.Context
import com.app.framework.log.NLog
import com.wg.live.view.view.dialog.global.manager.GlobalDialogManager
import com.wg.live.view.view.dialog.global.model.GlobalDialogInitModel

/**
 * 控制全局dialog 开始和结束的入口类
 */
class GlobalDialogStarter {


    companion object {
        private const val TAG = "GlobalDialogBaseTag/GlobalDialogStarter"

        /**
         * 准备开始请求全局dialog
         */
        @JvmStatic
        fun startGlobalDialog(
            context: Context,
            globalModel: GlobalDialogInitModel
        ) {
            // The log line uses the model's toString, which reads floatLiveModel, so that field
            // must already be set.
            NLog.e(TAG, "startGlobalDialog globalModel: $globalModel")
            GlobalDialogManager.instance.startGlobalDialog(context, globalModel)
        }

        /**
         * 执行关闭某个全局dialog请求
         */
        @JvmStatic
        fun closeGlobalDialog(globalModel: GlobalDialogInitModel) {
            NLog.e(TAG, "closeGlobalDialog globalModel: $globalModel")
            // Closing passes only the model, with no context.
            GlobalDialogManager.instance.closeGlobalDialog(globalModel)
        }

    }
}
