package com.selrania.focalcast.actionviews;

import android.graphics.Color;

/**
 * Blends red into green by length, for example 70 characters gives proportion 0.5 and
 * rgb(110,110,0).
 */
final class TwitterTextColorUpdater implements Runnable {
	final TwitterTextWatcher owner;

	TwitterTextColorUpdater(TwitterTextWatcher twitterTextWatcher) {
		this.owner = twitterTextWatcher;
	}
	public final void run() {
		int tweetLength = this.owner.view.textInputLayout.getEditText().getText().toString().length();
		RgbColor green = new RgbColor(this.owner.view, 0, 220, 37);
		RgbColor red = new RgbColor(this.owner.view, 220, 0, 0);
		// Blend between red and green by the share of the 140 characters used
		double proportion = (double) tweetLength / 140;
		int intRed = (int) (green.red * proportion + red.red * (1 - proportion));
		int intGreen = (int) (green.green * proportion + red.green * (1 - proportion));
		int intBlue = (int) (green.blue * proportion + red.blue * (1 - proportion));
		// The blended color is applied to the tweet's text.
		int color = Color.rgb(intRed, intGreen, intBlue);
		this.owner.view.textInputLayout.getEditText().setTextColor(color);
	}
}
