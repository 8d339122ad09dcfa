/*
 * Callback that receives each update of a ValueAnimatorCompat animation.
 */
package com.draterex.dragon.animation;

/**
 * ValueAnimator.AnimatorUpdateListener 的兼容接口
 */

public interface AnimatorUpdateListenerCompat {
    void onAnimationUpdate(ValueAnimatorCompat animation);
}
