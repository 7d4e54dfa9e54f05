/*
 * On any shared-preference change, re-reads "shownext" (default true) and sets the static
 * SlideSelectorFragment.divisor to 2 when it is on and -6 when it is off, which moves where
 * scrollToSlide lands.
 */
package com.selrania.focalcast.gallery;

import android.content.SharedPreferences;

final class PreferenceListener
			implements SharedPreferences.OnSharedPreferenceChangeListener {			
		final SlideSelectorFragment fragment;
		
		PreferenceListener(SlideSelectorFragment selector) {
			fragment = selector;
		}
		
		@Override
		public final void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			boolean show = sharedPreferences.getBoolean("shownext", true);
			if (show) {
				SlideSelectorFragment.divisor = 2;
			} else {
				SlideSelectorFragment.divisor = -6;
			}
		}
	}
