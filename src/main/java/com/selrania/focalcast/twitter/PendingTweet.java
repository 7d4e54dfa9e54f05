/*
 * Holds tweet text queued while logged out; LoginTask calls onStart after a successful login,
 * which sends the text through a new TweetTask and clears the manager's pending action.
 */
package com.selrania.focalcast.twitter;

import com.selrania.focalcast.utilities.LoadCallback;

final class PendingTweet
        implements LoadCallback {
    final TwitterManager manager;
    final String message;

    PendingTweet(TwitterManager twitterManager, String s) {
        super();
        manager = twitterManager;
        message = s;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onStart() {
        TweetTask tweetTask = new TweetTask(manager);
        tweetTask.onPreExecute();
        tweetTask.execute(new String[]{message});
        manager.pendingAction = null;
    }
}
