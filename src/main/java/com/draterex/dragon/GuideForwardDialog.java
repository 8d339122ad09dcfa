/*
 * Bottom-sheet dialog that invites the user to forward content. It fills three texts, plays a
 * Lottie animation from a URL when one is given, and offers close and forward buttons. Tapping
 * forward closes the dialog and opens StorePermissionDialog, then calls the listener only when
 * that dialog's callback reports success. The show override places the window across the full
 * width at the bottom of the screen.
 */
package com.draterex.dragon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgdialog.dialog.StorePermissionDialog;

/**
 * 类描述: 引导用户分享对话框
 */
public class GuideForwardDialog extends Dialog {
    public GuideForwardDialog(@NonNull Context context, String helpText, String tipText, String shareButtonText, String animationUrl, OnShareListener onShareListener) {
        super(context, R.style.ActionSheetDialogStyle);
        initView(context, helpText, tipText, shareButtonText, animationUrl, onShareListener);
    }

    private void initView(@NonNull final Context context, String helpText, String tipText, String shareButtonText, String animationUrl, OnShareListener onShareListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_forward, null);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        LottieAnimationView laAw = view.findViewById(R.id.la_aw);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvPop = view.findViewById(R.id.tv_popup);
        TextView tvForward = view.findViewById(R.id.tv_forward);

        tvTip.setText(helpText);
        tvDesc.setText(tipText);
        tvPop.setText(shareButtonText);

        // A null or empty URL leaves the animation view idle instead of starting a load.
        if (!TextUtils.isEmpty(animationUrl)) {
            laAw.setAnimationFromUrl(animationUrl);
            laAw.playAnimation();
        }

        ivClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The button label is set on tvPop, but taps are handled on tvForward.
        tvForward.setOnClickListener(v -> {
            dismiss();
            // Dismiss runs first so this dialog is gone before the permission dialog appears; the
            // cast requires context to be an Activity, and onShare fires only for a successful
            // result with a non-null listener.
            StorePermissionDialog.createAndShow((Activity) context, (isSuccess, message) -> {
                if (isSuccess && onShareListener != null) {
                    onShareListener.onShare();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setContentView(view);
        ViewClickEffect.setAlphaChange(new View[]{ivClose, tvForward});
    }


    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Attributes are set before super.show so the dialog first appears full width at the
        // bottom; outside touches do not close it, leaving the close button to do so.
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        super.show();
    }

    /**
     * Called once the forward button was tapped and the permission dialog reported success.
     */
    public interface OnShareListener {
        void onShare();
    }
}
