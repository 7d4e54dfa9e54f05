/*
 * Delayed step of AnimateRunnable: once the stagger delay has passed, it starts the prepared scale
 * animation on the icon's container.
 */
package com.selrania.focalcast.gallery;

import android.view.animation.ScaleAnimation;

final class StartAnimationRunnable implements Runnable
{
	final AnimateRunnable parent;
	final ScaleAnimation animation;
	StartAnimationRunnable(AnimateRunnable p, ScaleAnimation a) {
		parent = p;
		animation = a;
	}
	@Override
	public final void run()
	{
		parent.loader.icon.container.startAnimation(animation);		
	}
}
