/*
 * Shows BubbleToast hint bubbles anchored to views, each configured through the builder and then
 * placed with showAtLocation using a placement mode and optional offsets. Some variants also keep
 * state: the share/forward bubble saves a PopNoticeManager click flag when tapped, and the
 * shop-decoration bubble stores a shown flag in WgStorage so it appears only while that flag is
 * unset, then dismisses itself after three seconds. showTips and the shop bubble report the
 * displayed text to SaStatisticUpload.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.wgdialog.ppw.BubbleToast;
import com.elronor.wgstorage.WgStorage;

/**
 * 气泡提示管理
 *
 */
public class BubbleShowManager {
    /**
     * WgStorage key whose true value stops the shop-decoration bubble from showing again.
     */
    private static final String SHOW_SHOP_ENTRY_TIPS = "show_shop_entry_tips";

    /**
     * 带自定义点击事件的气泡提示(推荐工具-分享 / 转发气泡)
     *
     * @param activity
     * @param view
     * @param tips
     */
    public static void showRecommendShareTips(final Activity activity, final View view, boolean anchorVisible, final String tips, final boolean isShare) {
        // Visibility is decided by the caller here, unlike showTabBubble and
        // showRecentShareBubble, which check the anchor's own visibility.
        if (anchorVisible) {
            BubbleToast.create(activity).setText(tips)
                    .setOpenAnimation(false)
                    .setOutsideTouchable(false)
                    .setBubbleClickDismiss(true)
                    .setBubbleViewClickListener(new BubbleToast.BubbleViewClickListener() {
                        @Override
                        public void onClick() {
                            // A tap saves the fast-share click flag when isShare is true and the
                            // fast-forward flag otherwise, and the bubble then dismisses itself.
                            if (isShare) {
                                PopNoticeManager.saveEditFastShareBtnClickFlag(true);
                            } else {
                                PopNoticeManager.saveEditFastForwardBtnClickFlag(true);
                            }
                        }
                    }).showAtLocation(view, 1);
        }
    }

    public static void showTips(Activity activity, View view, String tips) {
        BubbleToast.create(activity).setText(tips)
                .setOpenAnimation(false)
                .setOutsideTouchable(false)
                .showAtLocation(view, 1, -10, 15);
        SaStatisticUpload.showBubbleView(tips);
    }

    public static void showShopFixtureTips(Activity activity, View view) {
        Boolean isShowShopFixtureTokTips = (Boolean) WgStorage.get(SHOW_SHOP_ENTRY_TIPS);
        // Null means the key was never stored; the flag is written right after showing, so later
        // calls skip even if the bubble was never tapped.
        if (isShowShopFixtureTokTips == null || !isShowShopFixtureTokTips) {
            String tips = "小程序可以装修啦! 快来试试";
            BubbleToast toast = BubbleToast.create(activity);
            toast.setText(tips)
                    .setOpenAnimation(false)
                    .setOutsideTouchable(false)
                    .setBubbleClickDismiss(true)
                    .showAtLocation(view, 1, -10, 15);
            WgStorage.put(SHOW_SHOP_ENTRY_TIPS, true);
            // The no-argument Handler binds to the calling thread's looper, so this method must
            // run on a looper thread such as the main thread.
            new Handler().postDelayed(() -> {
                toast.dismissAnimator();
            }, 3000);
            SaStatisticUpload.showBubbleView(tips);
        }
    }

    /**
     * 提示消息
     *
     * @param mActivity
     * @param anchor    关联View
     * @param hiddenId
     * @return
     */
    public static BubbleToast showTabBubble(Activity mActivity, View anchor, String hiddenId, BubbleToast.OnDismissListener onDismissListener) {
        // Returns null when the anchor is not VISIBLE, so callers must null-check; the returned
        // toast lets them dismiss it. hiddenId is shown as the bubble text.
        BubbleToast bubbleToast = null;
        if (anchor.getVisibility() == View.VISIBLE) {
            bubbleToast = BubbleToast.create(mActivity)
                    .setText(hiddenId)
                    .setDismissListener(onDismissListener)
                    .setOutsideTouchable(false)
                    .setBubbleClickDismiss(true);
            bubbleToast.showAtLocation(anchor, 2, 18, 24);
        }

        return bubbleToast;
    }

    /**
     * The only variant that lets outside touches through; nothing is shown when the anchor is not
     * VISIBLE.
     */
    public static void showRecentShareBubble(Activity mActivity, View anchor, String hiddenId, BubbleToast.BubbleViewClickListener clickListener) {
        if (anchor.getVisibility() == View.VISIBLE) {
            BubbleToast.create(mActivity)
                    .setText(hiddenId)
                    .setBubbleViewClickListener(clickListener)
                    .setOpenAnimation(false)
                    .setOutsideTouchable(true)
                    .showAtLocation(anchor, 1);
        }
    }
}
