package com.draterex.dragon.animation;

import android.view.View;

/**
 * A value animator that works the same way on every Android version (see AnimatorProvider).
 */
public interface ValueAnimatorCompat {

    void setTarget(View view);

    void addListener(AnimatorListenerCompat listener);

    void addUpdateListener(AnimatorUpdateListenerCompat animatorUpdateListener);

    void setDuration(long duration);

    void start();

    void cancel();

    float getAnimatedFraction();

    /**
     * 动画开始/结束/取消/重复的回调
     */
    interface AnimatorListenerCompat {
        void onAnimationStart(ValueAnimatorCompat animation);

        void onAnimationEnd(ValueAnimatorCompat animation);

        void onAnimationCancel(ValueAnimatorCompat animation);

        void onAnimationRepeat(ValueAnimatorCompat animation);
    }
}
