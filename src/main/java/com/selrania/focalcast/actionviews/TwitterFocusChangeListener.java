/*
 * When the tweet text field loses focus, this hides the soft keyboard for that field's window. Any
 * exception from the input method service is printed and reported to Crashlytics instead of
 * propagating.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;

final class TwitterFocusChangeListener implements View.OnFocusChangeListener {
	final TwitterSelectionView view;

	TwitterFocusChangeListener(TwitterSelectionView twitterSelectionView) {
		this.view = twitterSelectionView;
	}

	/**
	 * The parameter view is the field losing focus, not the selection view. Its window token is
	 * the one passed to hideSoftInputFromWindow.
	 */
	public final void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			try {
				TwitterSelectionView.class.getSimpleName();
				((InputMethodManager)this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
				e.printStackTrace();
			}
		}
	}
}
