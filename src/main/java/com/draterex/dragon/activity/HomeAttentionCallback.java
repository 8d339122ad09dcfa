/*
 * Handles the result of an AttentionProvider request for HomeActivity. On success it narrows the
 * home app bar and shows a fixed toast; on failure it shows the message the provider supplied.
 */
package com.draterex.dragon.activity;

import com.draterex.dragon.userProvider.AttentionProvider;
import com.draterex.dragon.utils.ToastUtils;

class HomeAttentionCallback implements AttentionProvider.AttentionCallback {

        private final HomeActivity homeActivity;

        HomeAttentionCallback(HomeActivity homeActivity) {
            this.homeActivity = homeActivity;
        }

        @Override
        public void attentionSuccess() {
            homeActivity.narrowAppBarHeightWhenAttention();
            ToastUtils.showShort("关注成功");
        }

        @Override
        public void attentionFailed(String msg) {
            ToastUtils.showShort(msg);
        }
    }
