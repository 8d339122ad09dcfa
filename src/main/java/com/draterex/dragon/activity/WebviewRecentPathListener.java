/*
 * Stores the path produced from a bitmap in the given recent-photo bean, then asks the webview
 * activity to upload that bean.
 */
package com.draterex.dragon.activity;

import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;

class WebviewRecentPathListener implements OnBitmapToPathListener {
    final WebviewActivity activity;
    final PhotoProvider.RecentBean recentBean;

    WebviewRecentPathListener(WebviewActivity activity, PhotoProvider.RecentBean bean) {
        this.activity = activity;
        this.recentBean = bean;
    }

    @Override
    public void onBitmapToPathListener(String s) {
        // The path must be set before the upload call, which receives the same bean.
        this.recentBean.path = s;
        activity.uploadRecentQiniu(this.recentBean);
    }
}
