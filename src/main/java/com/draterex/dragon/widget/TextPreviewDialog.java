/*
 * Shows text in a transparent, bottom-anchored dialog that spans the full screen width and half
 * the screen height, with a close button and a copy button. Copy puts the text on the system
 * clipboard as plain text and shows a short toast when it succeeds. Any exception while building
 * the view is printed and the dialog is dismissed.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.wgcommon.WgApp;

/**
 * 文本预览弹窗
 */
public class TextPreviewDialog extends Dialog {
    public TextPreviewDialog(Context context, String content) {
        super(context);
        try {
            // If building the views throws, the dialog is dismissed right away, before any caller
            // has shown it.
            initView(context, content);
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void initView(Context context, String content) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_text_preview, null);
        setContentView(rootView);
        initWindow(context);
        TextView mTvContent = rootView.findViewById(R.id.tv_content);
        mTvContent.setText(content);
        ImageView mIvCancel = rootView.findViewById(R.id.iv_cancel);
        TextView mTvCopy = rootView.findViewById(R.id.tv_copy);
        mIvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTvCopy.setOnClickListener(v -> {
            // Empty or null content copies nothing and shows no toast; only the click tracking
            // runs.
            if (TextUtils.isEmpty(content)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Gets the clipboard through the application context from WgApp rather than the
            // dialog's context.
            ClipboardManager cmb = (ClipboardManager) WgApp.app.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("text", content);
            // If setting the clip fails, the exception message is logged and no success toast is
            // shown.
            try {
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showShort("复制成功");
            } catch (Exception e) {
                NLog.e("setPrimaryClip", "Exception setPrimaryClip:" + e.getMessage());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    //设置窗口的大小及透明度
    private void initWindow(Context context) {
        Window window = getWindow();
        if (window == null) {
            // Without a window, no size, background or outside-touch cancel is applied.
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景
        this.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        // Half the screen height, truncated. For example, 2001 px gives 1000.
        params.height = (int) (dm.heightPixels * 0.5);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
