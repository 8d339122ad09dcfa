/*
 * Shows a bottom-anchored, full-width sheet for one goods item, offering a distribution action, a
 * share action and a cancel button. Both actions pass the item to the OnCallback and then dismiss
 * the sheet. While the sheet is being built, the callback is also asked to fill in the title text,
 * subtitle and icon, so the callback must not be null when the dialog is constructed.
 */
package com.draterex.dragon.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsListBean;

/**
 * 分销页 分享分销提示框
 */
public class ShareDistributionDialog extends Dialog {
    private ImageView mIvTitleIcon;
    private TextView mTvCancel, mTvDisTitle, mTvSubTitle;
    private LinearLayout mLlToDistribution, mLlToShare;
    private View mDialogLayout;

    private final GoodsListBean mItem;
    private final OnCallback mOnCallback;

    public ShareDistributionDialog(Context context, GoodsListBean item, OnCallback onCallback) {
        super(context, R.style.ActionSheetDialogStyle);
        mItem = item;
        mOnCallback = onCallback;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(true); //外部点击取消
        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mDialogLayout = inflater.inflate(R.layout.dialog_share_distribution, null);
        // The content view must be set before the window attributes are changed and before the
        // findViewById calls below, which search this content.
        setContentView(mDialogLayout);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        // 设置弹出窗口的宽高
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        mLlToDistribution = (LinearLayout) mDialogLayout.findViewById(R.id.ll_to_distribution);
        mLlToShare = (LinearLayout) mDialogLayout.findViewById(R.id.ll_to_share);
        mTvCancel = (TextView) mDialogLayout.findViewById(R.id.tv_cancel);
        // Dialog.findViewById searches the window content set above, so it finds the same views as
        // mDialogLayout.findViewById.
        mTvDisTitle = (TextView) findViewById(R.id.tv_dis_title);
        mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        mIvTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);

        mLlToDistribution.setOnClickListener(view -> {
            // Passes the title TextView so the callback can read or change the label that the user
            // tapped.
            mOnCallback.toDistribution(mItem, mTvDisTitle);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mLlToShare.setOnClickListener(view -> {
            mOnCallback.toShare(mItem);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mTvCancel.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Runs last, after every view is looked up, so the callback can populate the title views
        // before the dialog is shown.
        mOnCallback.setDistributionTitle(mItem, mTvDisTitle, mTvSubTitle, mIvTitleIcon);
    }


    public interface OnCallback {
        void toShare(GoodsListBean bean);

        void toDistribution(GoodsListBean bean, TextView tvDisTitle);

        void setDistributionTitle(GoodsListBean bean, TextView tvDisTitle, TextView tvSubTitle, ImageView ivTitleIcon);
    }

}
