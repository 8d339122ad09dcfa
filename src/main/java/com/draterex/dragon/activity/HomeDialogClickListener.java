/*
 * Handles the two HelpSellDialog buttons for HomeActivity. The help-sell button opens
 * WebviewActivity on the page built from "#/batch_help_sales". The share button builds a
 * batch-forwarding URL from the target album's id, records statistics and opens that URL through
 * the activity's own web-view jump.
 */
package com.draterex.dragon.activity;

import android.content.Intent;

import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.widget.HelpSellDialog;

class HomeDialogClickListener implements HelpSellDialog.DialogClickListener {

        private final HomeActivity homeActivity;

        HomeDialogClickListener(HomeActivity homeActivity) {
            this.homeActivity = homeActivity;
        }

        @Override
        public void onHelpSellClick() {
            Intent showIntent = new Intent();
            showIntent.setClass(homeActivity, WebviewActivity.class);
            showIntent.putExtra("url", UrlConfig.getPageUrl("#/batch_help_sales"));
            homeActivity.startActivity(showIntent);
        }

        @Override
        public void onShareClick() {
            // 获取转发点链接
            String url = homeActivity.getBatchForwardingUrl(homeActivity.targetAlbum.getId());
            SaStatisticUpload.forwardALot(homeActivity.getTitle());
            // 跳转到H5 活动批量转发url
            homeActivity.jumpToWebViewActivity(url);
            SaStatisticUpload.homePageClick("批量分享");
        }
    }
