/*
 * Handles page selection in the launch pager. Each selection is logged and sent as an analytics
 * event. Intro pages show the skip button and the page indicator and replay their frame animation.
 * Pages at or past LaunchPager.pageCount hide both controls. The replay turns one-shot off; a
 * OneShotAnimationRunnable posted to the main looper turns it back on a second later, so the
 * animation stops at the end of its current cycle.
 */
package com.selrania.focalcast;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

final class LaunchPageChangeListener implements ViewPager.OnPageChangeListener {
	final LaunchPager pager;
	private boolean pageChanged, idle;

	LaunchPageChangeListener(LaunchPager pager) {
		this.pager = pager;
		pageChanged = false;
		idle = true;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			idle = true;
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		Log.d(LaunchPager.className, "Page " + position + " selected");
		pager.getApplication();
		FocalCastApplication.sendEvent("Launch Screen", "Page Selected", "Page " + position);
		if(position < LaunchPager.pageCount) {
			Log.d(LaunchPager.className, "Skip Button visibility = "
					+ pager.skipButton.getVisibility());
			if(pager.skipButton.getVisibility() == View.GONE) {
				pager.skipButton.setVisibility(View.VISIBLE);
				pager.pageIndicator.setVisibility(View.VISIBLE);
			}
			// For intro positions, getItem returns the adapter's cached LaunchPageFragment, not a
			// new one.
			Fragment fragment = pager.pagerAdapter.getItem(position);

			if(fragment instanceof LaunchPageFragment) {
				LaunchPageFragment pageFrament = (LaunchPageFragment)fragment;
				// animatedImage is null until the fragment's view exists; that case ends in the
				// caught NullPointerException.
				try {
					Drawable drawable = pageFrament.animatedImage.getDrawable();
					if (drawable instanceof AnimationDrawable) {
						// Replay the animation, then let it stop after one second
						((AnimationDrawable)drawable).setOneShot(false);
						((AnimationDrawable)drawable).run();
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new OneShotAnimationRunnable(pageFrament, drawable), 1000L);
					}
				} catch(NullPointerException e) {
					e.printStackTrace();
				}
			}
		} else {
			pager.skipButton.setVisibility(View.GONE);
			pager.pageIndicator.setVisibility(View.GONE);
		}
	}

}
