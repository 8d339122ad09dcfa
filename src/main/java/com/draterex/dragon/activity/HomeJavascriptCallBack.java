/*
 * Keeps a HomeActivity reference and overrides onHalfWindowDismiss of JavascriptHandler.CallBack
 * only to call the base implementation.
 */
package com.draterex.dragon.activity;

import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;

    class HomeJavascriptCallBack extends JavascriptHandler.CallBack {

        private final HomeActivity homeActivity;

        HomeJavascriptCallBack(HomeActivity homeActivity) {
            this.homeActivity = homeActivity;
        }

        @Override
        public void onHalfWindowDismiss() {
            super.onHalfWindowDismiss();
        }

    }
