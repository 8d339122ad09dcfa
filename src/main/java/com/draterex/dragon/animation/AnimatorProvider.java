package com.draterex.dragon.animation;

import android.view.View;

/**
 * An interface which provides objects to act on {@link android.animation.Animator}.
 *
 */
interface AnimatorProvider {

    void clearInterpolator(View view);

    /**
     * Supplies a compat value animator for callers to configure.
     */
    ValueAnimatorCompat emptyValueAnimator();
}
