/*
 * Implements every animation callback as an empty method, so subclasses override only what they
 * need.
 */
package com.draterex.dragon.activity.anim;

public abstract class AbsAnimationListener implements OnAnimationListener{
	@Override
	public void onAnimationPrepare() {}

	@Override
	public void onAnimationStart() {}

	@Override
	public void onAnimationEnd() {}
}
