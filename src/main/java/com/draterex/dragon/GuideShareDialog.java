/*
 * Bottom-sheet dialog showing two tip texts and a Lottie animation loaded from a URL, with a close
 * button and an acknowledge button. The acknowledge button reports a share click to the statistics
 * helper and then closes the dialog. Neither button calls back to the caller. The show override
 * places the window full width at the bottom and ignores outside touches.
 */
package com.draterex.dragon;

import android.app.Dialog;
import android.content.Context;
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
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.wgcommon.util.ViewClickEffect;

/**
 * 类描述: 引导用户分享对话框
 */
public class GuideShareDialog extends Dialog {

    public GuideShareDialog(@NonNull Context context, String topTipText, String centerTipText, String lottieUrl) {
        super(context, R.style.ActionSheetDialogStyle);
        initView(context, topTipText, centerTipText, lottieUrl);
    }

    private void initView(@NonNull final Context context, String topTipText, String centerTipText, String lottieUrl) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide_share, null);

        ImageView ivClose = view.findViewById(R.id.iv_close);
        LottieAnimationView laAw = view.findViewById(R.id.la_aw);
        TextView tvTip = view.findViewById(R.id.tv_tip);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvShare = view.findViewById(R.id.tv_share);

        tvTip.setText(topTipText);
        tvDesc.setText(centerTipText);
        // The URL goes straight to the animation view with no emptiness check, unlike
        // GuideForwardDialog.
        laAw.setAnimationFromUrl(lottieUrl);
        laAw.playAnimation();

        ivClose.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvShare.setOnClickListener(v -> {
            // The click is reported before dismiss, with fixed page and button labels and an empty
            // third value.
            SaStatisticUpload.shareClick("个人主页-分享好友弹窗", "我知道了", "");
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setContentView(view);
        ViewClickEffect.setAlphaChange(new View[]{ivClose, tvShare});
    }


    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Attributes are set before super.show so the first layout already uses full width at the
        // bottom of the screen.
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        super.show();
    }
}
