/*
 * Animator listener that, when the unfold animation ends, switches the panel's unfold hint views
 * on the given SharePanelViewModel to their success state. Start, cancel and repeat do nothing.
 */
package com.draterex.dragon.viewmodel.share;

import android.animation.Animator;
import android.util.TypedValue;
import android.view.View;

import com.draterex.dragon.R;

class UnfoldAnimatorListener implements Animator.AnimatorListener {
    final SharePanelViewModel viewModel;

    UnfoldAnimatorListener(SharePanelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        viewModel.ivUnfoldTitle.setVisibility(View.VISIBLE);
        viewModel.tvUnfoldTitle.setText("防折叠开启成功");

        viewModel.tvUnfoldDesc.setVisibility(View.VISIBLE);
        viewModel.tvUnfoldDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        viewModel.tvUnfoldDesc.setTextColor(viewModel.mContext.getResources().getColor(R.color.c_FF9310));
        viewModel.tvUnfoldDesc.setText("小程序链接可在【分享设置】关闭");

        // Sets the description block fully opaque, whatever alpha it had before.
        viewModel.llUnfoldDesc.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
