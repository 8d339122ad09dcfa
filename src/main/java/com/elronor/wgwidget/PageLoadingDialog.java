/*
 * Builds a full-page loading dialog whose caption is one phrase picked at random from a fixed
 * list. Builder.create sets up a transparent, undimmed window, starts the icon animation and a 300
 * ms fade-and-grow entrance, then puts a random phrase in the caption through setLoadingStr. The
 * Builder keeps the caption view of the last dialog it built, so later setLoadingStr calls change
 * that dialog.
 */
package com.elronor.wgwidget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elronor.wgcommon.R;

import java.util.Random;

/**
 * <pre>
 *     @Description: 页面加载弹窗
 * </pre>
 */
public class PageLoadingDialog extends Dialog {

    /**
     * The constructors are private, so dialogs come only from Builder.create with the dialog1
     * theme.
     */
    private PageLoadingDialog(Context context) {
        super(context);
    }

    private PageLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private PageLoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
    }
    
    public static class Builder {
        private final Context mContext;
        private TextView mTvTitle;
        /**
         * This is assigned in create but not read anywhere in this class.
         */
        private LinearLayout mLlToastContainer;
        /**
         * Each create shows exactly one of these eight phrases.
         */
        private String[] loadingStrs = {
                "恭喜发财，日进斗金", "生意兴隆，福气兴旺", "财源滚滚，喜事连连", "店门呈盈，八方来财",
                "大富启源，大吉大利", "睡觉睡到自然醒，数钱数到手抽筋", "红红火火，蒸蒸日上", "财运亨通，恒财就手"};

        public Builder(Context context) {
            this.mContext = context;
        }

        public PageLoadingDialog create() {
            PageLoadingDialog loadingDialog = new PageLoadingDialog(mContext, R.style.dialog1);
            // Touches outside never cancel this dialog.
            loadingDialog.setCanceledOnTouchOutside(false);
            // A dim amount of zero leaves the page behind visible at full brightness.
            loadingDialog.getWindow().setDimAmount(0);
            View layout = View.inflate(mContext, R.layout.item_page_loading, null);
            LottieAnimationView laIcon = layout.findViewById(R.id.la_icon);
            laIcon.playAnimation();
            mTvTitle = layout.findViewById(R.id.tv_title);
            mLlToastContainer = layout.findViewById(R.id.ll_toast_container);
            loadingDialog.setContentView(layout);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(R.color.trans);

            }

            // The layout grows from 80% to full size while fading in. The effect starts when
            // create runs, not when the dialog is shown.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0.8f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0.8f, 1f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layout, "alpha", 0.0f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            animatorSet.setDuration(300);
            animatorSet.start();
            // nextInt returns an index from 0 to length minus one. With eight phrases, a draw of 5
            // picks the sixth.
            int index = new Random().nextInt(loadingStrs.length);
            setLoadingStr(loadingStrs[index]);
            return loadingDialog;
        }

        public Builder setLoadingStr(String loadingStr) {
            // Before create, mTvTitle is null and this does nothing. A null or empty string hides
            // the caption instead of showing blank text.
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
    }
}
