/*
 * Receives the result of a tweet started by TwitterTweetClickListener. It always re-enables the
 * tweet button that the listener disabled. On success it shows a long blue snackbar, clears the
 * text field, and, when the context is MainActivity, moves the presentation tab host to its first
 * tab. On failure it shows a warning-colored snackbar and leaves the text in place.
 */
package com.selrania.focalcast.actionviews;

import android.widget.TabHost;

import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.Snackbar.SnackbarDuration;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.twitter.TweetCallback;

final class TweetPostCallback implements TweetCallback {
	final TwitterTweetClickListener owner;

	TweetPostCallback(TwitterTweetClickListener twitterTweetClickListener) {
		this.owner = twitterTweetClickListener;
	}

	public final void onTweetResult(boolean success) {
		this.owner.view.tweetButton.setEnabled(true);
		if (success) {
			Snackbar snackbar = Snackbar.with(this.owner.context);
			snackbar.color(this.owner.view.getResources().getColor(R.color.fcpThemeBlue));
			snackbar.duration(SnackbarDuration.LENGTH_LONG);
			snackbar.textColor(this.owner.view.getResources().getColor(R.color.white));
			snackbar.text("Tweet Posted!");
			SnackbarManager.show(snackbar);
			// Clearing the text fires TwitterTextWatcher. With zero of 140 characters used, it
			// recolors the field to pure red (220, 0, 0).
			this.owner.view.textInputLayout.getEditText().setText("");
			if (this.owner.context instanceof MainActivity) {
				// This cast requires MainActivity's presentationFragment to be a
				// GivePresentationFragment. Its tabHost may still be null, which is checked next.
				TabHost tabHost = ((GivePresentationFragment)((MainActivity)this.owner.context).presentationFragment).tabHost;
				if (tabHost != null) {
					tabHost.setCurrentTab(0);
				}
			}
		} else {
			Snackbar snackbar = Snackbar.with(this.owner.context);
			snackbar.color(this.owner.view.getResources().getColor(R.color.warning_color));
			snackbar.duration(SnackbarDuration.LENGTH_LONG);
			snackbar.text("Tweet Failed");
			SnackbarManager.show(snackbar);
		}
	}
}
