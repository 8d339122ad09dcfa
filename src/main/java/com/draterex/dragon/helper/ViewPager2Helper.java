/*
 * Scrolls a ViewPager2 smoothly to a target item by feeding fake-drag offsets from a
 * ValueAnimator.
 */
package com.draterex.dragon.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPager2Helper {

    /**
     * 通过 fakeDrag 配合属性动画平滑滚动 ViewPager2 到目标 item
     */

    private static int previousValue;

    public static void setCurrentItem(final ViewPager2 viewPager2, int currentItem, long time, int mSize) {
        // previousValue is static and shared, and it is reset to 0 at the start of each call.
        previousValue = 0;
        // With current item 2 and mSize 3, target 5 gives step 0 and no movement, while target 4
        // gives step 2 and a drag of two page widths. A negative difference keeps its sign in
        // Java, so the drag goes backwards.
        int step = (currentItem - viewPager2.getCurrentItem()) % mSize;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, viewPager2.getWidth() * step);
        valueAnimator.addUpdateListener(animation -> {
            int currentValue = (int) animation.getAnimatedValue();
            // Only the change since the last frame is passed to fakeDragBy. It is negated because
            // a positive fake-drag offset moves toward earlier pages.
            float currentPxOffSet = currentValue - previousValue;
            viewPager2.fakeDragBy(-currentPxOffSet);
            previousValue = currentValue;
        });
        // beginFakeDrag must run before any fakeDragBy call, and endFakeDrag lets the pager settle
        // on a page.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewPager2.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager2.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(time);
        valueAnimator.start();
    }

}
