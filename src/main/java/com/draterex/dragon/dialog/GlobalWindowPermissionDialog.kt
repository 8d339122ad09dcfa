/*
 * Shows a bottom sheet asking for the floating-window permission. startDialog builds it with a
 * fixed theme and layout, stores the caller's callback and shows it, and a show listener then
 * stops the sheet from being hidden. onCreate finds the views in that layout, loads a guide image
 * sized to the screen width, and wires the close button to dismiss and the permission button to
 * the callback. Both clicks are also reported to Sensors tracking.
 */
package com.draterex.dragon.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.draterex.base.utils.CommonUtils

class GlobalWindowPermissionDialog(context: Context, themeResId: Int) : BottomSheetDialog(context, themeResId) {
    /**
     * Runs on a permission-button click; a null value makes that click do nothing but tracking,
     * and the dialog stays open either way.
     */
    var startBlock: (() -> Unit)? = null

    /**
     * Theme id 0 lets the dialog fall back to its default theme.
     */
    constructor(context: Context) : this(context, 0)

    companion object {
        @JvmStatic
        fun startDialog(context: Context, startBlock: (() -> Unit)?) {
            val dialog = GlobalWindowPermissionDialog(context, com.elronor.wgcommon.R.style.BottomSheetDialog)
            dialog.setContentView(com.elronor.wgcommon.R.layout.liveview_dialog_global_window_permission_dialog)
            dialog.startBlock = startBlock
            dialog.setOnShowListener {
                // The design_bottom_sheet container is looked up once the dialog is shown; the !!
                // throws if it is missing.
                val bottomSheetBehavior = BottomSheetBehavior.from(dialog.findViewById<View>(com.elronor.wgcommon.R.id.design_bottom_sheet)!!)
                // Non-hideable means the sheet cannot be dragged down out of view.
                bottomSheetBehavior.isHideable = false
            }
            dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These lookups need setContentView to come before show, as startDialog does; each !!
        // below throws if the layout lacks that id.
        val closeIv = findViewById<ImageView>(com.elronor.wgcommon.R.id.iv_global_dialog_close)
        val guideIv = findViewById<ImageView>(com.elronor.wgcommon.R.id.iv_guide_image)
        val permissionBtn = findViewById<TextView>(com.elronor.wgcommon.R.id.btn_global_dialog_permission)

        // override with one value asks for a square of screen width on each side, and fitCenter
        // scales the image to fit inside it while keeping its aspect ratio.
        Glide.with(context)
                .load(com.elronor.wgcommon.R.drawable.liveview_float_window_permission_guide)
                .apply(object : RequestOptions() {}.fitCenter())
                .override(CommonUtils.getScreenWidth(context))
                .into(guideIv!!)

        closeIv!!.setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        permissionBtn!!.setOnClickListener { view ->
            startBlock?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
