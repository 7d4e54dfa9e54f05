package com.selrania.focalcast.actionviews;

import android.widget.TabHost;

import com.e.a.aa;
import com.e.a.n;
import com.e.a.x;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.twitter.TweetCallback;

/**
 * Handles the tweet result: enables the button again, shows a toast and, on success, clears the
 * field.
 */
final class TweetPostCallback implements TweetCallback {
	final TwitterTweetClickListener owner;

	TweetPostCallback(TwitterTweetClickListener twitterTweetClickListener) {
		this.owner = twitterTweetClickListener;
	}

	public final void onTweetResult(boolean success) {
		this.owner.view.tweetButton.setEnabled(true);
		if (success) {
			n toast = n.a(this.owner.context);
			toast.d = this.owner.view.getResources().getColor(R.color.fcpThemeBlue);
			toast.b = x.LENGTH_LONG;
			toast.e = this.owner.view.getResources().getColor(R.color.white);
			toast.c = "Tweet Posted!";
			aa.a(toast);
			this.owner.view.textInputLayout.getEditText().setText("");
			// Switches to the first tab only when hosted in MainActivity and its tabHost exists;
			// the cast to GivePresentationFragment assumes that type.
			if (this.owner.context instanceof MainActivity) {
				TabHost tabHost = ((GivePresentationFragment)((MainActivity)this.owner.context).presentationFragment).tabHost;
				if (tabHost != null) {
					tabHost.setCurrentTab(0);
				}
			}
		} else {
			n toast = n.a(this.owner.context);
			toast.d = this.owner.view.getResources().getColor(R.color.warning_color);
			toast.b = x.LENGTH_LONG;
			toast.c = "Tweet Failed";
			aa.a(toast);
		}
	}
}
