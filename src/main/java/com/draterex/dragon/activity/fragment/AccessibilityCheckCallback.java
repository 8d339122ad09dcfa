/*
 * Tells WgApp whether the system accessibility setting is on, and runs a one-time share of the
 * given goods after the user comes back from the settings screen with accessibility enabled. The
 * share is guarded by the fragment's hasGuideShare flag, which this class sets before it shares.
 */
package com.draterex.dragon.activity.fragment;

import android.os.Handler;
import android.os.Looper;

import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.PopNoticeExtraBean;
import com.draterex.dragon.common.Utils;
import com.elronor.wgcommon.WgApp;

class AccessibilityCheckCallback implements WgApp.ICheckSettingService {

    final HomePageFragment fragment;
    final GoodsListBean goodsListBean;
    final PopNoticeExtraBean extraBean;

    AccessibilityCheckCallback(HomePageFragment fragment, GoodsListBean bean, PopNoticeExtraBean bean1) {
        this.fragment = fragment;
        this.goodsListBean = bean;
        this.extraBean = bean1;
    }

    @Override
    public boolean isOn() {
        // With no attached activity the setting cannot be read, so the check reports true.
        if (fragment.getActivity() != null) {
            boolean on = Utils.isAccessibilitySettingsOn(fragment.getActivity());
            return on;
        }
        return true;
    }

    @Override
    public void onBack() {
        // Runs on the main thread 200 ms later and skips a finishing activity; it shares only if
        // accessibility now reads as on and hasGuideShare was still false, then sets the flag so
        // later returns do nothing.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (fragment.getActivity() != null && fragment.getActivity().isFinishing()) {
                return;
            }
            if (fragment.getActivity() != null &&
                    Utils.isAccessibilitySettingsOn(fragment.getActivity()) &&
                    !fragment.hasGuideShare) {
                fragment.hasGuideShare = true;
                fragment.shareGoods(goodsListBean, extraBean.getShareContent());
            }
        }, 200);
    }
}
