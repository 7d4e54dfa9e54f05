/*
 * Posted a second after a page is selected; it turns the page's animation back to one-shot, so the
 * replay stops after its current cycle.
 */
package com.selrania.focalcast;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

final class OneShotAnimationRunnable implements Runnable {
	final LaunchPageFragment fragment;
	final Drawable drawable;
	OneShotAnimationRunnable(LaunchPageFragment fragment, Drawable drawable) {
		this.fragment = fragment;
		this.drawable = drawable;
	}
	@Override
	public final void run() {
		((AnimationDrawable) drawable).setOneShot(true);
	}
}
