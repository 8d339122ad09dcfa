/*
 * Click listener for the share screen's distribution entry: it re-enables the entry, asks
 * ShareActivity to show the distribution guide for the stored view, and records in preferences
 * that the guide was shown.
 */
package com.draterex.dragon.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgcommon.WgApp;

class ShareDistributionClickListener implements View.OnClickListener {
    final ShareActivity shareActivity;
    final RelativeLayout btDistributionEntry;
    final View view;

    /**
     * @param shareActivity 分享Activity
     * @param btDistributionEntry 推广入口View
     * @param view 传给useDistribution的View
     */
    ShareDistributionClickListener(ShareActivity shareActivity, RelativeLayout btDistributionEntry, View view) {
        this.shareActivity = shareActivity;
        this.btDistributionEntry = btDistributionEntry;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.btDistributionEntry.setEnabled(true);
        //推广引导
        shareActivity.useDistribution(view);
        //记录推广引导已展示过
        PrefsUtils.savePrefString(WgApp.app.getApp(), "help_sale_distribution_guide_first", "1");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
