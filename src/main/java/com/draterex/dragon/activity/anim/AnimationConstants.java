/*
 * Holds the intent-extra key names for activity animation settings. It also holds a flag that
 * enables animation only on API level 19 or higher.
 */
package com.draterex.dragon.activity.anim;

import android.os.Build;

public class AnimationConstants {
	public static final String ACTIVITY_ANIMATION_ENABLE = "activity_animation_enable";
	public static final String ACTIVITY_ANIMATION_CONTENT_START_SCALE_X = "activity_animation_content_scaleX";
	public static final String ACTIVITY_ANIMATION_CONTENT_START_SCALE_Y = "activity_animation_content_scaleY";
	public static final String ACTIVITY_ANIMATION_CONTENT_TRANSLATION_X = "activity_animation_content_translationX";
	public static final String ACTIVITY_ANIMATION_CONTENT_TRANSLATION_Y = "activity_animation_content_translationY";

	/**
	 * Computed once when the class loads; it is not final, so other code can reassign it.
	 */
	public static boolean ENABLE_ANIMATION = getEnableAnimation();

	private static boolean getEnableAnimation() {
		return Build.VERSION.SDK_INT >= 19;
	}
}
