/*
 * Decides whether a global live dialog window may appear, and shows it. One window is kept for
 * each model tag. A request is dropped when there is no network, when a live push is running, or
 * when the model is invalid. Foreground requests show the window at once. Background requests are
 * stored as pending and first ask for the overlay permission. The pending model is shown later,
 * either by the permission callback or by restoreGlobalDialogIfNeed, and is cleared after it is
 * shown.
 */
package com.wg.live.view.view.dialog.global.manager

import android.content.Context
import com.app.framework.log.NLog
import com.efs.sdk.base.core.util.NetworkUtil
import com.draterex.dragon.customizeInput.flowwindow.FloatActivity
import com.draterex.dragon.customizeInput.flowwindow.PermissionListener
import com.draterex.dragon.customizeInput.flowwindow.PermissionUtil
import com.wg.live.service.manager.LivePusherManager
import com.wg.live.service.manager.LiveRoomManager
import com.wg.live.view.view.dialog.global.GlobalDialogConst
import com.wg.live.view.view.dialog.global.model.GlobalDialogInitModel
import com.wg.live.view.view.dialog.global.window.GlobalLiveDialogWindow

class GlobalDialogManager private constructor() {

    companion object {

        const val TAG = "${GlobalDialogConst.BASE_TAG}GlobalDialogManager"

        /**
         * This is a process-wide singleton. It is created on first access under a lock, which also
         * runs the init block below.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GlobalDialogManager()
        }
    }

    /**
     * Only the most recent background request is kept, so a newer one overwrites an older one that
     * is still waiting.
     */
    private var lastPendingGlobalDialogInitModel: GlobalDialogInitModel? = null

    /**
     * Maps a model tag to its window, so a second request with the same tag reuses the existing
     * window instead of creating another.
     */
    private val cachedWindow = HashMap<String, GlobalLiveDialogWindow>(8)

    init {
        LiveRoomManager.getInstance().init()
    }

    fun startGlobalDialog(context: Context, globalModel: GlobalDialogInitModel) {
        if (!NetworkUtil.isConnected(context)) {
            //如果没网，不弹窗
            NLog.e(TAG, "startGlobalDialog fast-return network disabled")
            return
        }

        if (checkLiveConflict()) {
            //如果有直播冲突，不弹窗
            NLog.e(TAG, "startGlobalDialog fast-return checkLiveConflict true")
            return
        }
        if (!globalModel.isValid()) {
            //如果获取不到必要参数，不弹窗
            NLog.e(TAG, "startGlobalDialog fast-return globalModel invalid")
            return
        }

        if (!globalModel.isBackground) {
            //如果不是在后台弹出，直接弹出窗口
            showAppDialogWindow(context, globalModel)
        } else {
            // The model is stored before the permission request, so restoreGlobalDialogIfNeed can
            // still show it if the permission callback never succeeds.
            lastPendingGlobalDialogInitModel = globalModel
            //后台弹窗需要动态请求权限
            checkDialogPermission(context, globalModel)
        }
    }

    fun closeGlobalDialog(globalModel: GlobalDialogInitModel) {
        // Removing the window before closing it keeps the cache free of closed windows. An unknown
        // tag does nothing.
        val liveDialogWindow = cachedWindow.remove(globalModel.tag)
        liveDialogWindow?.closeWindow()
    }

    /**
     * 检测当前是否需要恢复弹窗
     */
    fun restoreGlobalDialogIfNeed(context: Context) {
        if (!PermissionUtil.hasPermission(context)) {
            NLog.e(TAG, "restoreGlobalDialogIfNeed no permission")
            return
        }
        //恢复上一次因等待权限而未弹出的弹窗
        lastPendingGlobalDialogInitModel?.let {
            showAppDialogWindow(context, it)
            lastPendingGlobalDialogInitModel = null
        }
    }

    /**
     * 当前是否有直播冲突
     */
    private fun checkLiveConflict(): Boolean {
        return LivePusherManager.getInstance().isPushing()
    }

    /**
     * 在应用内直接弹出窗口
     */
    private fun showAppDialogWindow(context: Context, globalModel: GlobalDialogInitModel) {
        var liveDialogWindow = cachedWindow.get(globalModel.tag)
        if (liveDialogWindow == null) {
            liveDialogWindow = GlobalLiveDialogWindow()
            cachedWindow[globalModel.tag] = liveDialogWindow
        }
        // The callback drops the cache entry, so the next request with this tag builds a new
        // window.
        liveDialogWindow.showWindow(context, globalModel) {
            cachedWindow.remove(globalModel.tag)
        }

    }

    /**
     * 动态检查悬浮窗权限
     */
    private fun checkDialogPermission(context: Context, globalModel: GlobalDialogInitModel) {
        // On failure, the pending model is left in place for a later restore attempt.
        FloatActivity.request(
            context,
            object : PermissionListener {
                override fun onSuccess() {
                    showAppDialogWindow(context, globalModel)
                    lastPendingGlobalDialogInitModel = null
                }

                override fun onFail() {
                    NLog.e(TAG, "checkPermission onFail")
                }
            },
            true
        )
    }
}
