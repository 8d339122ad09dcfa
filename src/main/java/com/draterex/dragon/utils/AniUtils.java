/*
 * Static factories that build float ObjectAnimators for a view's translationY, translationX or
 * alpha property with a given duration, and return them unstarted so the caller can start or
 * combine them.
 */
package com.draterex.dragon.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AniUtils {

    /**
     * With one value, the property animates from its current value to that value; with more values
     * it passes through each in order.
     */
    public static Animator getTranslationY(View view, int duration, float... value){
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,"translationY",value);
        anim.setDuration(duration);
        return anim;
    }

    public static Animator getTranslationX(View view, int duration, float... value){
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,"translationX", value);
        anim.setDuration(duration);
        return anim;
    }

    public static Animator getAlpha(View view, int duration, float... value){
        ObjectAnimator anim = ObjectAnimator.ofFloat(view,"alpha", value);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Builds an alpha animator with no target view, so it animates nothing until a target is set
     * with setTarget.
     */
    public static Animator getAlpha(int duration, float... value){
        ObjectAnimator anim = new ObjectAnimator();
        anim.setDuration(duration);
        anim.setPropertyName("alpha");
        anim.setFloatValues(value);

        return anim;
    }
}
