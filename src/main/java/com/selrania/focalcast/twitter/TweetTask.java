/*
 * Posts a tweet on a background thread with a client built from the manager's consumer key and
 * secret and the access token LoginTask saved. onPreExecute takes the current slide of the
 * presentation in the main activity and records its tag as mediaKey; the image cached on disk
 * under that key is attached when present. The result goes to the manager's TweetCallback and is
 * reported as a sent or failed event.
 */
package com.selrania.focalcast.twitter;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.fragments.GivePresentationFragment;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.PresentationManager;

import java.io.File;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

final class TweetTask extends AsyncTask {
    /**
     * Null when no presentation is current, in which case empty text makes sendTweet return false
     * without calling Twitter.
     */
    String mediaKey;
    final TwitterManager manager;

    TweetTask(TwitterManager twitterManager) {
        super();
        manager = twitterManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return sendTweet((String[]) params);
    }

    private Boolean sendTweet(String... params) {
        String text = params[0];
        try {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(manager.consumerKey);
            cb.setOAuthConsumerSecret(manager.consumerSecret);

            // Credentials come from preferences, so a tweet works after a login made by an earlier
            // manager.
            String token = manager.prefs.getString("ACCESS_TOKEN", "");
            String secret = manager.prefs.getString("ACCESS_TOKEN_SECRET", "");

            AccessToken accessToken = new AccessToken(token, secret);
            Twitter twitter = new TwitterFactory(cb.build()).getInstance(accessToken);
            StatusUpdate status = new StatusUpdate(text);
            if (mediaKey != null) {
                File file = ImageLoader.getInstance().getDiskCache().get("local://" + mediaKey);
                if (file != null && file.exists())
                    status.setMedia(file);
            }else{
                // Empty text is refused only when there is no media key; with a key it is sent
                // even if no file was found.
                if(status.getStatus().equals("")){ 
                    return false;
                }
            }
            twitter4j.Status sentStatus = twitter.updateStatus(status);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("> ").append(sentStatus.getText());
        } catch (TwitterException ex) {
            ex.getMessage();
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    final protected void onPostExecute(Object result) {
        boolean posted = (Boolean) result;

        if (manager.callback != null) {
            manager.callback.onTweetResult(posted);
        }
        if (posted) {
            String screenName = manager.prefs.getString("twitter_username", "");
            ((FocalCastApplication) manager.context.getApplicationContext())
                    .sendEvent("Twitter", "Tweet Sent", screenName);
        } else {
            String screenName = manager.prefs.getString("twitter_username", "");
            ((FocalCastApplication) manager.context.getApplicationContext())
                    .sendEvent("Twitter", "Tweet Failed", screenName);
        }
        super.onPostExecute(Boolean.valueOf(posted));
    }

    /**
     * The casts below require the manager's context to be a MainActivity whose
     * presentationFragment is a GivePresentationFragment.
     */
    @Override
    protected final void onPreExecute() {
        ((GivePresentationFragment) ((MainActivity) manager.
                context).presentationFragment).getPresentation();
        PresentationLoader presentation = PresentationManager.getCurrent();
        if (presentation != null) {
            // The ViewPager's current position picks which slide's tag, and so which cached image,
            // is attached.
            int i = ((GivePresentationFragment) ((MainActivity) manager.context).
                    presentationFragment).viewPager.getCurrentItem();
            mediaKey = presentation.buildTag(i);
        }
        super.onPreExecute();
    }
}
