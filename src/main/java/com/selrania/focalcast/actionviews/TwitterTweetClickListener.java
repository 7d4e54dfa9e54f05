/*
 * Sends the typed text as a tweet. It reads the field, hides the keyboard, starts the
 * TwitterManager tweet, and attaches a TweetPostCallback. It then disables the tweet button until
 * that callback re-enables it.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrania.focalcast.twitter.TwitterManager;

final class TwitterTweetClickListener implements View.OnClickListener {
	final TwitterSelectionView view;
	final Context context;

	TwitterTweetClickListener(TwitterSelectionView twitterSelectionView, Context context) {
		this.view = twitterSelectionView;
		this.context = context;
	}

	public final void onClick(View view) {
		String tweetText = this.view.textInputLayout.getEditText().getText().toString();
		TwitterManager manager = new TwitterManager(this.context);
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.view.textInputLayout.getEditText().getWindowToken(), 0);
		manager.tweet(tweetText);
		// The callback is assigned after tweet() is called, so this relies on the result being
		// delivered after tweet() returns.
		manager.callback = new TweetPostCallback(this);
		this.view.tweetButton.setEnabled(false);
	}
}
