package com.draterex.dragon.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.app.framework.util.PrefsUtils;
import com.elronor.wgcommon.WgApp;

/**
 * Button of the first-use guide to the distribution (help-sell) settings. Closing the guide marks
 * it as seen, enables the settings container again and repeats the click on the config row that
 * opened the guide, so the settings now open.
 */
public class DistributionGuideButtonListener implements View.OnClickListener {
    private final RelativeLayout configContainer;
    private final View clickedView;

    public DistributionGuideButtonListener(RelativeLayout configContainer, View clickedView) {
        this.configContainer = configContainer;
        this.clickedView = clickedView;
    }

    @Override
    public void onClick(View v) {
        PrefsUtils.savePrefString(WgApp.app.getApp(), "help_sale_distribution_guide_first", "1");
        if (configContainer != null) {
            configContainer.setEnabled(true);
        }
        if (clickedView != null) {
            clickedView.performClick();
        }
    }
}
