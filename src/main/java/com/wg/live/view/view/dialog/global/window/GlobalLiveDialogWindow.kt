/*
 * Shows a floating live-video overlay through WindowManager, playing a pull URL with
 * LivePlayerManager inside a container in an inflated layout. showWindow is the entry point. Its
 * first call runs initWindow, which builds the layout params, inflates the view, starts playback,
 * wires dragging and tap handling through GlobalDialogTouchHelper, and then adds the view. Later
 * calls restart playback only when the pull URL differs, then reapply the layout. closeWindow
 * removes the view and releases the shared player; the close and restore buttons call it before
 * the caller's close callback.
 */
package com.wg.live.view.view.dialog.global.window

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.app.framework.log.NLog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.draterex.base.utils.StringUtil
import com.draterex.dragon.activity.base.BaseActivity
import com.draterex.dragon.statistic.SaStatisticImpl
import com.draterex.dragon.utils.JsonUtils
import com.draterex.dragon.utils.ViewUtils
import com.elronor.shadow.Shadow
import com.elronor.wgcommon.ICommonService
import com.elronor.wgcommon.WgApp
import com.wg.live.service.manager.LivePlayerManager
import com.wg.live.view.R
import com.wg.live.view.databinding.LiveviewFlGlobalDialogBinding
import com.wg.live.view.view.dialog.global.GlobalDialogConst
import com.wg.live.view.view.dialog.global.helper.GlobalDialogTouchHelper
import com.wg.live.view.view.dialog.global.model.GlobalDialogInitModel

/**
 * One instance keeps one overlay view; isInit is set once in initWindow, so later showWindow calls
 * reuse the same view and params instead of inflating again.
 */
class GlobalLiveDialogWindow {
    private lateinit var windowManager: WindowManager
    private lateinit var windowManagerParams: WindowManager.LayoutParams
    private lateinit var containerView: ViewGroup // 对话框根布局, 添加到 windowManager 中
    private lateinit var videoRenderViewGroup: ViewGroup // 即 flGlobalDialogVideoRenderView, 直播 render view 的容器

    // 控制按钮（关闭，暂停/继续，返回）
    private lateinit var ivGlobalDialogClose : ImageView
    private lateinit var ivGlobalDialogPause  : ImageView
    private lateinit var ivGlobalDialogRestore  : ImageView

    // 当前播放的状态：true:播放，false：暂停
    private var isPlaying = false
    // 点击悬浮窗时的动作： true：隐藏控制按钮，false：显示控制按钮
    private var hideControl = true

    /**
     * Holds the latest model passed to showWindow; openMiniApp reads it at click time, so the
     * restore button uses the newest model, not the one from the first show.
     */
    private lateinit var curInitModel: GlobalDialogInitModel

    /**
     * Created only after playback succeeds in initWindow, so no drag or tap handling exists after
     * a failed first play.
     */
    private lateinit var touchHelper: GlobalDialogTouchHelper

    private var isInit = false // 是否已初始化过 windowManager
    /**
     * Result of the most recent startPlay, read right after it is set to decide whether to abort.
     */
    private var playVideoSuccess = false

    fun showWindow(context: Context, newInitModel: GlobalDialogInitModel, closeEvent: () -> Unit) {
        // Captures the previous model before it is overwritten so isUrlChanged can compare URLs;
        // it is null only before the first call.
        val oldInitModel = if (::curInitModel.isInitialized) curInitModel else null
        curInitModel = newInitModel
        if (!isInit) {
            initWindow(context, newInitModel, closeEvent)

            // Runs once on the first show, even when playback fails, because initWindow reports
            // failure by returning, not by throwing.
            dataReport()
        } else {
            if (isUrlChanged(oldInitModel, newInitModel)) {
                // Releases the current stream before the new URL is started on the same render
                // container.
                LivePlayerManager.getInstance().release()
                // 开始播放视频
                val url = newInitModel.floatLiveModel.joinLiveRoom!!.tPullUrl
                playVideoSuccess = LivePlayerManager.getInstance().startPlay(context, url, videoRenderViewGroup)
                // The play state is taken from the player instead of assumed, so the pause
                // button's first click matches the real state.
                isPlaying = LivePlayerManager.getInstance().isPlaying()
                if (!playVideoSuccess) {
                    // 播放失败 removeWindow
                    NLog.e(TAG, "updateWindow failed curInitModel: $curInitModel execute removeWindow!")
                    // The caller is notified first, then the view attached during the earlier init
                    // is removed and the player is released.
                    closeEvent()
                    closeWindow()
                    return
                }
            }
            // Reapplies the existing params; the new model's screen size is not reapplied, so the
            // window stays where dragging left it.
            windowManager.updateViewLayout(containerView, windowManagerParams)
        }
    }

    fun closeWindow() {
        windowManager.removeView(containerView)
        LivePlayerManager.getInstance().release()
    }

    private fun isUrlChanged(
        oldInitModel: GlobalDialogInitModel?,
        newInitModel: GlobalDialogInitModel,
    ): Boolean {
        // Only reached after init, so the old model exists; any difference between the two pull
        // URLs, as judged by StringUtil.isSame, triggers a restart.
        return !StringUtil.isSame(oldInitModel?.floatLiveModel?.joinLiveRoom!!.tPullUrl ?: "",
            newInitModel.floatLiveModel.joinLiveRoom!!.tPullUrl)
    }

    private fun initWindow(context: Context, newInitModel: GlobalDialogInitModel, closeEvent: () -> Unit) {
        // Set before anything can fail, so even a failed first play sends later showWindow calls
        // down the update path.
        isInit = true

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Params come first because the touch helper is seeded from their initial x and y.
        windowManagerParams = getParams(newInitModel)
        // Must precede startPlay, since inflating the layout is what assigns videoRenderViewGroup.
        containerView = initContainerView(context, closeEvent)
        // 开始播放视频
        val url = newInitModel.floatLiveModel.joinLiveRoom!!.tPullUrl
        playVideoSuccess = LivePlayerManager.getInstance().startPlay(context, url, videoRenderViewGroup)
        isPlaying = LivePlayerManager.getInstance().isPlaying()
        if (!playVideoSuccess) {
            // 播放失败 removeWindow
            NLog.e(TAG, "showWindow failed curInitModel: $curInitModel")
            closeEvent()
            // Returns before addView, so on failure the view is never attached to the window
            // manager.
            return
        }
        touchHelper = GlobalDialogTouchHelper(windowManagerParams.x,
            windowManagerParams.y,
            newInitModel.screenWidth,
            newInitModel.screenHeight)
        // 悬浮窗可拖动的范围
        val m = GlobalDialogConst.GLOBAL_DIALOG_MARGIN_RIGHT
        // Drag bounds inset by the margin on every side; for example, with m = 30 on a 1080x1920
        // screen the rect is (30, 30, 1050, 1890).
        val rect = Rect(m, m, newInitModel.screenWidth - m, newInitModel.screenHeight - m)
        touchHelper.handleTouchEvent(containerView,
            {
                // The drag callback adds the reported x and y deltas to the params and pushes them
                // to the window manager at once.
                windowManagerParams.x += it.first
                windowManagerParams.y += it.second
                windowManager.updateViewLayout(containerView, windowManagerParams)
            },
            rect,
            {
                // hideControl starts true, so the first tap hides the three buttons and the next
                // tap shows them again.
                if (hideControl) {
                    // 隐藏控制按钮
                    ViewUtils.hideViews(ivGlobalDialogClose,ivGlobalDialogPause, ivGlobalDialogRestore)
                    hideControl = false
                } else {
                    ViewUtils.showViews(ivGlobalDialogClose,ivGlobalDialogPause, ivGlobalDialogRestore)
                    hideControl = true
                }
            }
        )
        // Added last, after playback, listeners and touch handling are all in place.
        windowManager.addView(containerView, windowManagerParams)
    }

    private fun initContainerView(context: Context,closeBlock :() ->Unit): ViewGroup {
        return initDialogBindingIfNeed(context,closeBlock)
    }

    /**
     * Inflates a fresh binding on each call and stores the control views in fields so the tap
     * toggle can reach them.
     */
    private fun initDialogBindingIfNeed(context: Context,closeBlock :() ->Unit): ViewGroup {
            val binding = LiveviewFlGlobalDialogBinding.inflate(LayoutInflater.from(context))
            videoRenderViewGroup = binding.flGlobalDialogVideoRenderView
            // 控制按钮（关闭，暂停/继续，返回）
            ivGlobalDialogClose = binding.ivGlobalDialogClose
            ivGlobalDialogPause = binding.ivGlobalDialogPause
            ivGlobalDialogRestore = binding.ivGlobalDialogRestore

            // 返回按钮：关闭悬浮窗并打开直播对应的页面
        binding.ivGlobalDialogRestore.setOnClickListener {
            // Restore closes the window, notifies the caller, then opens the mini app using
            // curInitModel.
            closeWindow()
            closeBlock.invoke()
            // 点击按钮，直接打开小程序页面，并关闭
            openMiniApp(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

            binding.ivGlobalDialogClose.setOnClickListener {
                // 关闭按钮：关闭悬浮窗
                closeWindow()
                closeBlock.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            binding.ivGlobalDialogPause.setOnClickListener {
            //  ivPlayPause 点击：停止/继续 播放  ，
                //  默认播放状态，点击之后，变成暂停播放，显示继续按钮
                if (isPlaying) {
                    // 暂停播放
                    LivePlayerManager.getInstance().pausePlay()
                    // 切换到继续播放按钮
                    binding.ivGlobalDialogPause.setImageResource(R.drawable.liveview_resume_button)
                    isPlaying = false
                } else {
                    // 继续播放
                    LivePlayerManager.getInstance().resumePlay()
                    // 切换到暂停按钮
                    binding.ivGlobalDialogPause.setImageResource(R.drawable.liveview_pause_button)
                    isPlaying = true
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Resets the tap toggle so the first tap on a new view hides the controls.
        hideControl = true


        return binding.root
    }

    /**
     * 打开直播对应的小程序，小程序信息无效时跳转微信
     */
    private fun openMiniApp(context: Context){
        // A valid model opens its mini app; otherwise the user is sent to the external app.
        if (curInitModel.floatLiveModel.isValid()){
            // path = miniAppPath + `&referrer_title=` + 当前页面 title（当前为空）
            val miniAppPath = "${curInitModel.floatLiveModel.miniAppInfo!!.miniAppPath}&referrer_title="+""
            Shadow.getService(ICommonService::class.java).startMiniApp(context,curInitModel.floatLiveModel.miniAppInfo!!.miniAppName,miniAppPath)
        }else{
            jumpToWX()
        }

    }

    private fun dataReport() {
        // The JSON object from JsonUtils is passed unchanged as the event's properties.
        val jsonObject = JsonUtils.getJSONObject()
        SaStatisticImpl.getInstance().track("live_aubos_windowpage",jsonObject);
    }

    /**
     * 将当前应用退到后台并打开微信
     */
    private fun jumpToWX() {
        // The current task is moved to the back before the external launcher activity is started.
        BaseActivity.topActivity().moveTaskToBack(true)
        val intent = Intent()
        val cn = ComponentName("com.tencent.mm",
            "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK is required here because the activity is started from the application context,
        // not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cn
        WgApp.app.getApp().startActivity(intent)
    }

    private fun getParams(globalDialogInitModel: GlobalDialogInitModel) = WindowManager.LayoutParams().also {
        // Only background shows get an overlay window type; otherwise the type stays the
        // LayoutParams default, an application window.
        if (globalDialogInitModel.isBackground) {
            // 不是当前前台显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                it.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
        }
        // 设置图片格式，效果为背景透明
        it.format = PixelFormat.RGBA_8888

        // 设置 window 的标志位
        it.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or  // 布局时考虑状态栏等装饰区域
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or // 将 window 放置到整个屏幕中
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or // 表示window不获取按键焦点
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or // window 外的触摸事件传递给后面的 window
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH    // 接收 window 外触摸的 ACTION_OUTSIDE 事件

        // 设置 window 的宽高
        it.width = GlobalDialogConst.GLOBAL_DIALOG_DEF_WIDTH
        it.height = GlobalDialogConst.GLOBAL_DIALOG_DEF_HEIGHT
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which matches
        // the drag deltas added later.
        it.gravity = Gravity.TOP or Gravity.LEFT
        getInitPoint(GlobalDialogConst.GLOBAL_DIALOG_DEF_WIDTH, GlobalDialogConst.GLOBAL_DIALOG_DEF_HEIGHT, globalDialogInitModel).apply {
            it.x = x
            it.y = y
        }
    }

    private fun getInitPoint(width: Int, height: Int, globalDialogInitModel: GlobalDialogInitModel) = Point().apply {
        val sw = globalDialogInitModel.screenWidth
        val sh = globalDialogInitModel.screenHeight

        // The window is placed at the right margin and centred vertically; for example, sw 1080,
        // margin 30 and width 300 give x = 750, and sh 1920 with height 400 gives y = 760.
        x = sw - GlobalDialogConst.GLOBAL_DIALOG_MARGIN_RIGHT - width
        y = (sh - height) / 2
    }

    companion object {
        private const val TAG = "GlobalDialogBaseTag/GlobalDialogWindow"
    }
}
