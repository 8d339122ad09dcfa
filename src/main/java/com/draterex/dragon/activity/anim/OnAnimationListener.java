/*
 * Callbacks for an animation's prepare, start and end stages.
 */
package com.draterex.dragon.activity.anim;

public interface OnAnimationListener {
	void onAnimationPrepare();
	void onAnimationStart();
	void onAnimationEnd();
}
