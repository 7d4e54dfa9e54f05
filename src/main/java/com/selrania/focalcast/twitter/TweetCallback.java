/*
 * Tells a caller whether TweetTask posted its tweet.
 */
package com.selrania.focalcast.twitter;

public interface TweetCallback {
    void onTweetResult(boolean result);
}
