/*
 * Shows a small popup with two options, collection and intersection, that share the boolean
 * preference IS_INTERSECTION_CHECK. Tapping a row writes false for collection or true for
 * intersection, refreshes the indicators through updateCheckStatus, and dismisses the window. The
 * preference defaults to true, so intersection appears checked before the user ever chooses. The
 * constructor builds everything through initView, and dismiss wraps the platform call behind a
 * NodeConfig switch.
 */
package com.draterex.dragon.dialog.category;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.util.PrefsUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgcommon.WgApp;

public class CategorySetPopupWindow extends PopupWindow {

    private TextView tvCollection;
    private TextView tvIntersection;
    private ImageView ivCollection;
    private ImageView ivIntersection;
    private RelativeLayout llCollection;
    private RelativeLayout llIntersection;

    public CategorySetPopupWindow(Context context) {
        super(context);
        // 加载popupWindow的布局文件
        initView(context);
    }

    public void initView(Context context) {
        View contentView = View.inflate(context, R.layout.pop_category_set_layout, null);
        this.tvCollection = contentView.findViewById(R.id.tv_collection);
        this.tvIntersection = contentView.findViewById(R.id.tv_intersection);
        this.ivCollection = contentView.findViewById(R.id.iv_collection);
        this.ivIntersection = contentView.findViewById(R.id.iv_intersection);
        this.llCollection = contentView.findViewById(R.id.ll_collection);
        // The preference is saved before updateCheckStatus runs, because that method reads the
        // state back from preferences rather than from the tapped view.
        this.llCollection.setOnClickListener(v -> {
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_INTERSECTION_CHECK", false);
            updateCheckStatus();
            this.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        this.llIntersection = contentView.findViewById(R.id.ll_intersection);
        this.llIntersection.setOnClickListener(v -> {
            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "IS_INTERSECTION_CHECK", true);
            updateCheckStatus();
            this.dismiss();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout's own
        // drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Safe to call before setContentView because the views were already looked up on
        // contentView, which gives the first display the saved choice.
        updateCheckStatus();
        // 设置点击窗口外边窗口消失
        this.setOutsideTouchable(true);
        // 设置弹出窗体的布局
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(DensityUtil.dp2px(224));
        // 设置弹出窗体的高
        this.setHeight(DensityUtil.dp2px(96));
        // The elevation value is in pixels, not dp, so it is not scaled by density.
        this.setElevation(20);
    }

    /**
     * Exactly one row ends up selected, with its check icon visible and the other icon gone, based
     * on the saved preference (true if none is saved).
     */
    private void updateCheckStatus() {
        boolean isCheck = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "IS_INTERSECTION_CHECK", true);
        if (isCheck) {
            this.tvCollection.setSelected(false);
            this.tvIntersection.setSelected(true);
            this.ivCollection.setVisibility(View.GONE);
            this.ivIntersection.setVisibility(View.VISIBLE);
        } else {
            this.tvCollection.setSelected(true);
            this.tvIntersection.setSelected(false);
            this.ivCollection.setVisibility(View.VISIBLE);
            this.ivIntersection.setVisibility(View.GONE);
        }
    }


    @Override
    public void dismiss() {
        // When the NodeConfig switch is on, an exception from the platform dismiss is printed and
        // swallowed; otherwise it propagates to the caller.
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
