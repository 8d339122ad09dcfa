/*
 * SVIP upgrade prompt assembled by Builder. It inflates dialog_svip_tip onto a transparent window,
 * wires the left button to dismiss, wires the right button to dismiss and open the
 * upgrade_svip_window offline dialog, and runs an entrance animation. show only goes ahead when
 * the context is an Activity that is not finishing, so other contexts and closing activities get
 * no window and no error.
 */
package com.wg.live.view.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.wg.live.view.R;

/**
 * 自定义Dialog
 */
public class SvipTipDialog extends Dialog {
    /**
     * Kept for the Activity check in show.
     */
    private Context mContext;

    public SvipTipDialog(Context context) {
        super(context);
        mContext = context;
    }

    public SvipTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected SvipTipDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void show() {
        if (mContext instanceof Activity && !((Activity)mContext).isFinishing()) {
            super.show();
        }
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }


        public SvipTipDialog create() {
            SvipTipDialog dialog = new SvipTipDialog(mContext, R.style.WgDialog);
            // Taps outside the dialog do not close it; the two buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = View.inflate(mContext, R.layout.dialog_svip_tip, null);
            layout.findViewById(R.id.tv_left_btn).setOnClickListener(v -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            layout.findViewById(R.id.tv_right_btn).setOnClickListener(v -> {
                dialog.dismiss();
                Shadow.getService(ICommonService.class).openOfflineDialog("upgrade_svip_window");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            dialog.setContentView(layout);

            // 设置窗口背景透明
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
            }
            // The layout grows from 80% to full size while fading in from transparent, with all
            // three animations running together over 300 ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1.0f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY, alpha);
            animatorSet.setDuration(300);
            // The animation starts here in create, so its 300 ms run counts from this call, not
            // from show.
            animatorSet.start();
            return dialog;
        }
    }

}
