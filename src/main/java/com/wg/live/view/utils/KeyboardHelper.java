/*
 * Detects the keyboard showing and hiding from changes in a view's visible window area and reports
 * them to an OnKeyboardListner. setKeyboardListener compares successive visible-frame heights on
 * layout changes. addKeyboardListener compares the view height with the visible frame's bottom on
 * global layouts and reports only changes of state. Both use a 300 px threshold and keep their
 * state in this instance.
 */
package com.wg.live.view.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.app.framework.log.NLog;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.base.utils.RomProvider;

public class KeyboardHelper {
    private static final String TAG = "KeyboardHelper";
    /**
     * Pixel gap above which a shrink or growth of the visible area is treated as the keyboard.
     */
    private static final int KEYBOARD_THRESHOLD = 300;

    private int mRootViewVisibleHeight;
    private int mNavigationBarHeight;
    private Rect mHeightRect = new Rect();
    private boolean isChangeState = false;

    public void setKeyboardListener(View activityRootView, OnKeyboardListner listner) {
        if (activityRootView == null) return;
        Context context = activityRootView.getContext();
        activityRootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            activityRootView.getWindowVisibleDisplayFrame(mHeightRect);
            int full = mHeightRect.height();
            // The first layout only records a baseline height and sends no event.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = full;
                return;
            }

            if (mRootViewVisibleHeight == full) {
                return;
            }
            mNavigationBarHeight = ImmersionBar.getNavigationBarHeight((Activity) activityRootView.getContext());
            // For example, a baseline of 2000 and a new visible height of 1200 give 800, above
            // 300, so open is reported with 800; returning to 2000 gives a growth of 800, and
            // close is reported.
            int diff = mRootViewVisibleHeight - full;
            //特殊处理
            if(RomProvider.isSamsung()){
                // On ROMs flagged by RomProvider, the navigation bar height is subtracted from the
                // shrink before the threshold test.
                diff = diff - mNavigationBarHeight;
            }
            if (diff > KEYBOARD_THRESHOLD) { // 如果高度差超过某阈值
                if (null != listner) {
                    listner.onKeyboardListener(true, diff);
                }
                mRootViewVisibleHeight = full;
            } else {
                int heightDifference = full - mRootViewVisibleHeight;
                if (heightDifference > KEYBOARD_THRESHOLD) {
                    if (null != listner) {
                        listner.onKeyboardListener(false, heightDifference);
                    }
                }
                // The baseline follows every new height, so small changes move it without any
                // callback.
                mRootViewVisibleHeight = full;
            }

        });
    }

    public void addKeyboardListener(final View view, OnKeyboardListner listner) {
        if (view == null) return;
        //当键盘弹出隐藏的时候会 调用此方法。
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
            try {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                //获取当前界面可视部分
                int heightDiff = view.getHeight() - rect.bottom;
                NLog.i(TAG, "addKeyboardListener: keyboardHeight " + (heightDiff));
                if (heightDiff > KEYBOARD_THRESHOLD) {  //超过键盘高度
                    // isChangeState suppresses repeats, so open and close alternate and each is
                    // sent once per transition.
                    if (isChangeState)
                        return;
                    // The open height is converted to dp here, while close always reports 0.
                    listner.onKeyboardListener(true, (int) DensityUtil.px2dp(heightDiff));
                    isChangeState = true;
                } else {
                    if (!isChangeState)
                        return;
                    listner.onKeyboardListener(false, 0);
                    isChangeState = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
          view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    public interface OnKeyboardListner {
        /**
         * @param isOpen
         * @param height 键盘高度
         */
        void onKeyboardListener(boolean isOpen, int height);
    }
}
