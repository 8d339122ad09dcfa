/*
 * Builds a bottom-anchored loading dialog with a Lottie animation and a title, shown without
 * dimming the screen behind it. The constructors are private, so the Builder is the only way in.
 * create() positions the window, inflates the loading layout and starts a 300 ms scale and
 * fade-in; the caller still has to show the dialog. setLoadingStr only takes effect after
 * create(), since that is where the title view is found.
 */
package com.elronor.wgwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

public class DownloadingDialog extends Dialog {

    private DownloadingDialog(Context context) {
        super(context);

    }

    private DownloadingDialog(Context context, int theme) {
        super(context, theme);

    }

    private DownloadingDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    // builder类
    public static class Builder {

        private final Context mContext;
        /**
         * Null until create() runs, which is why setLoadingStr checks it.
         */
        private TextView mTvTitle;

        public Builder(Context context) {
            this.mContext = context;
        }

        public DownloadingDialog create(){

            getScreenHeight(mContext);
            // The dialog sits a fifth of the activity's display height above the bottom; for
            // example, 2000 px gives lp.y = 400.
            int height = getScreenHeight(mContext);
            int offset= (int) (height*0.2);

            // 生成Dialog对象
            final DownloadingDialog dialog = new DownloadingDialog(mContext, R.style.dialog1);
            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            Window window=dialog.getWindow();
            // Zero dim keeps the content behind fully visible.
            window.setDimAmount(0);
            WindowManager.LayoutParams lp=  window.getAttributes();
            lp.gravity=Gravity.BOTTOM;
            // With bottom gravity, y counts upward from the bottom edge.
            lp.y=offset;
            window.setAttributes(lp);
            View layout =  View.inflate(mContext, R.layout.item_toast_view_text_with_icon,null);

            LottieAnimationView ivIcon=layout.findViewById(R.id.la_icon);
            ivIcon.playAnimation();
            mTvTitle = layout.findViewById(R.id.tv_title);

            dialog.setContentView(layout);

            if (dialog.getWindow() != null) {
                // A transparent window background lets only the inflated layout's own background
                // show.
                dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
            }

            // 给下载对话框增加动画
            final ObjectAnimator scaleX = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1.0f);
            final ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1.0f);
            final ObjectAnimator alpha = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1.0f);
            final AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY, alpha);
            set.setDuration(300).start();
            return dialog;
        }

        /**
         * The context must be an Activity; any other context fails the cast with a
         * ClassCastException.
         */
        public int getScreenHeight(Context context) {
            DisplayMetrics dm =  new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heightPixels = dm.heightPixels;
            return heightPixels;
        }

        /**
         * 下载提示文字
         */
        public Builder setLoadingStr(String showMessage) {
            // Before create() the text is dropped; the builder is returned either way for
            // chaining.
            if (mTvTitle != null) {
                mTvTitle.setText(showMessage);
            }
            return this;
        }
    }
}
