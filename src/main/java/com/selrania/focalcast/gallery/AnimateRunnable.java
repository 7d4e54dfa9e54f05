/*
 * Runs on the icon's view once its image has loaded: builds a 500 ms scale-up from zero about the
 * icon's centre, schedules it with a per-slide delay, and lays the icon out at once.
 */
package com.selrania.focalcast.gallery;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

final class AnimateRunnable implements Runnable
{
	final ImageLoadListener loader;
	AnimateRunnable(ImageLoadListener l) {
		loader = l;
	}

	@Override
	public final void run()
	{
		ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		              
		scale.setDuration(500);
		scale.setInterpolator(new DecelerateInterpolator());
		// The listener makes the container visible when the animation starts; with the stagger
		// below, slide 5 appears 1000 ms (5 × 200) after this runs and slide 0 at once.
		scale.setAnimationListener(new AnimationEndListener(this));
		// stagger the icons so they pop in one after another
		loader.icon.container.postDelayed(new StartAnimationRunnable(this, scale), (loader.icon.slideNumber * 200));
		// Runs right away, hiding the progress bar, while the scale waits for its delay.
		loader.icon.layoutIcon();		
	}
}
