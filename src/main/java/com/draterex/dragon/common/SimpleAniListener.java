/*
 * Implements all four Animator.AnimatorListener callbacks as no-ops so a subclass overrides only
 * the ones it needs; it is declared abstract although it has no abstract method, so it can only be
 * used through a subclass.
 */
package com.draterex.dragon.common;

import android.animation.Animator;

/**
 * Animator listener with empty callbacks; override the ones needed.
 */
public abstract class SimpleAniListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
