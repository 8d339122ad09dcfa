/*
 * Receives the path a bitmap was saved to, writes it into the held RecentBean and then asks
 * FaceWebviewActivity to upload that bean via uploadRecentQiniu, so the path is set before the
 * upload reads it.
 */
package com.draterex.dragon.activity;

import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;

class FaceWebviewRecentListener implements OnBitmapToPathListener {

        private final FaceWebviewActivity activity;
        private final PhotoProvider.RecentBean recentBean;

        FaceWebviewRecentListener(FaceWebviewActivity activity, PhotoProvider.RecentBean recentBean) {
            this.activity = activity;
            this.recentBean = recentBean;
        }

        @Override
        public void onBitmapToPathListener(String path) {
            recentBean.path = path;
            activity.uploadRecentQiniu(recentBean);

        }
    }
