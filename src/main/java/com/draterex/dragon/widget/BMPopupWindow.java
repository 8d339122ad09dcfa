/*
 * Shows a popup with two actions for one GoodsListBean item, a distribution row and a share row,
 * each handed to the caller's OnCallback along with the TextView that labels that row. The
 * constructor stores the item and callback before inflating, because initView reads both. The
 * distribution label is chosen from the item's distribution config and agent mark. A tap on either
 * row goes to the callback and then dismisses the popup.
 */
package com.draterex.dragon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.draterex.dragon.bean.GoodsListBean;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.utils.GoodsSourceFuncUtil;

/**
 * 一键分销Window
 */
public class BMPopupWindow extends PopupWindow {

    /**
     * Each method receives the popup's item and the label TextView of the row that was tapped.
     */
    public interface OnCallback {
        void toDistribution(GoodsListBean item, TextView ll);

        void toShare(GoodsListBean item, TextView ll);
    }

    private View root;
    private final GoodsListBean mItem;
    private final OnCallback mOnCallback;

    public BMPopupWindow(Activity context, GoodsListBean item, OnCallback onCallback) {
        super(context);
        this.mItem = item;
        this.mOnCallback = onCallback;

        initView(context);
    }

    private void initView(Context context) {

        root = LayoutInflater.from(context).inflate(R.layout.popupwindow_bm, null);

        setContentView(root);

        // A fully transparent background gives the window a background without drawing anything;
        // with outside-touchable and focusable set, a touch outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        LinearLayout llToDistribution = root.findViewById(R.id.ll_to_distribution);
        LinearLayout llToShare = root.findViewById(R.id.ll_to_share);


        TextView tvDistribution = root.findViewById(R.id.tv_dis_title);
        TextView tvShare = root.findViewById(R.id.tv_share);

        // The label keeps its layout text unless both the config and its distributionType are
        // non-null; then it is "一键帮卖", or "查看我的" when the item carries the agent mark.
        if (mItem.getDistributionConfig() != null && mItem.getDistributionConfig().distributionType != null) {
            tvDistribution.setText("一键帮卖");
            if (mItem.isMyItemDistributionAgentMark()) {
                tvDistribution.setText("查看我的");
            }
        }
        tvShare.setText("一键转发");

        llToDistribution.setOnClickListener(v -> {
            if (mItem.isMyItemDistributionAgentMark()) {
                mOnCallback.toDistribution(mItem, tvDistribution);
            } else {
                // For unmarked items the callback runs from the listener given to
                // getRelationStatus with the shop id, while dismiss() below runs right after the
                // request is made.
                GoodsSourceFuncUtil.getInstance().getRelationStatus(mItem.getShop_id(),
                        isMyItem -> mOnCallback.toDistribution(mItem, tvDistribution));
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        llToShare.setOnClickListener(v -> {
            mOnCallback.toShare(mItem, tvShare);
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void dismiss() {
        // When the NodeConfig switch returns true, an exception thrown by the platform dismiss is
        // caught and printed instead of propagating.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.dismiss();
        }
    }
}
