/*
 * Builds a small, non-dimming loading dialog with an animated icon and an optional caption.
 * Builder.create inflates the loading layout, starts the icon animation and a fade-and-grow
 * entrance, then fills in the caption and, if asked, applies a dark background and text colour.
 * The Builder keeps the caption and container views of the dialog it last built, so setLoadingStr
 * and setDarkTheme only change that dialog and only make sense after create.
 */
package com.elronor.wgwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

/**
 * <pre>
 *     @Description: 加载弹窗
 * </pre>
 */
public class LoadingDialog extends Dialog {

    /**
     * The constructors are private, so instances come only from the Builder, which always uses the
     * dialog1 theme constructor.
     */
    private LoadingDialog(Context context) {
        super(context);
    }

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        /**
         * Both view fields are null until the first create and are replaced by each later create.
         */
        private TextView mTvTitle;
        private LinearLayout mLlToastContainer;
        private final Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Touches outside this variant do not cancel it.
         */
        public LoadingDialog create(String loadingStr, boolean isDarkTheme) {
            return getLoadingDialog(loadingStr, isDarkTheme, false);
        }

        public LoadingDialog create(String loadingStr, boolean isDarkTheme, boolean canceledOnTouchOutside) {
            return getLoadingDialog(loadingStr, isDarkTheme, canceledOnTouchOutside);
        }

        private LoadingDialog getLoadingDialog(String loadingStr, boolean isDarkTheme, boolean canceledOnTouchOutside) {
            LoadingDialog loadingDialog = new LoadingDialog(mContext,R.style.dialog1);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // A dim amount of zero, together with clearing FLAG_DIM_BEHIND below, leaves the
            // screen behind the dialog undarkened.
            loadingDialog.getWindow().setDimAmount(0);
            View layout = View.inflate(mContext, R.layout.item_loading, null);
            LottieAnimationView laIcon = layout.findViewById(R.id.la_icon);
            laIcon.playAnimation();
            mTvTitle = layout.findViewById(R.id.tv_title);
            mLlToastContainer = layout.findViewById(R.id.ll_toast_container);
            loadingDialog.setContentView(layout);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(R.color.trans);
                loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            // The layout grows from 80% to full size while fading in from transparent over 300 ms.
            // The animation starts when create runs, not when show is called.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.start();
            // This must come after mTvTitle is assigned above; called earlier, setLoadingStr would
            // do nothing because of its null check.
            setLoadingStr(loadingStr);
            if (isDarkTheme) {
                setDarkTheme();
            }
            return loadingDialog;
        }

        /**
         * A null or empty string sets the caption to GONE, so the layout keeps no space for it.
         * Before any create call, mTvTitle is null and nothing happens.
         */
        public Builder setLoadingStr(String loadingStr) {
            if (mTvTitle != null) {
                if (!TextUtils.isEmpty(loadingStr)) {
                    mTvTitle.setText(loadingStr);
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }
            }
            return this;
        }

        /**
         * Call this only after create: both views are used without null checks and would throw a
         * NullPointerException before then.
         */
        public Builder setDarkTheme() {
            mLlToastContainer.setBackground(mContext.getResources().getDrawable(R.drawable.bg_toast_view));
            mTvTitle.setTextColor(mContext.getResources().getColor(R.color._CCFFFFFF));
            return this;
        }
    }
}
