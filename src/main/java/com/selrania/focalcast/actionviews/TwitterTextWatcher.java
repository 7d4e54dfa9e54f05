/*
 * Recolors the tweet text after each edit by posting a TwitterTextColorUpdater to the UI thread.
 * The context must be an Activity or the cast fails. The color blends from red at 0 characters to
 * green at 140; for example, 70 characters gives a proportion of 0.5 and the color (110, 110, 0).
 */
package com.selrania.focalcast.actionviews;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

final class TwitterTextWatcher implements TextWatcher {
	final TwitterSelectionView view;
	final Context context;

	TwitterTextWatcher(TwitterSelectionView twitterSelectionView, Context context) {
		this.view = twitterSelectionView;
		this.context = context;
	}

	public final void afterTextChanged(Editable s) {
		((Activity)this.context).runOnUiThread(new TwitterTextColorUpdater(this));
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
