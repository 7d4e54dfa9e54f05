/*
 * Entry point for Twitter sign-in and posting, holding the state its tasks share: the static
 * client and request token, the activity's private preferences, the dialogs and the pending
 * action. login builds a client from the stored consumer key and secret and starts
 * RequestTokenTask, which leads through AuthWebViewClient to LoginTask. tweet either posts at once
 * or queues a PendingTweet and logs in first. The login flag and tokens live in preferences, so
 * they outlast this object.
 */
package com.selrania.focalcast.twitter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.utilities.LoadCallback;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public final class TwitterManager {

    /**
     * Static, so the client and request token set by login and RequestTokenTask are the ones
     * LoginTask reads, even through another manager instance.
     */
    static Twitter twitter;
    static RequestToken requestToken;
    static String prefsName = "twitter_oauth";
    public LoadCallback pendingAction;
    public TweetCallback callback;
    String consumerKey;
    String consumerSecret;
    AccessToken accessToken;
    SharedPreferences prefs;
    Context context;
    String authUrl;
    ProgressDialog progressDialog;
    WebView webView;
    String profileImageUrl;
    String verifier;
    Dialog authDialog;

    public TwitterManager(Context context) {
        this.context = context;
        // getPreferences gives a store private to this activity, so saved tokens are seen only by
        // managers built from the same activity.
        prefs = ((BaseSignInActivity) context).getPreferences(Context.MODE_PRIVATE);
        consumerKey = prefs.getString("CONSUMER_KEY", "");
        consumerSecret = prefs.getString("CONSUMER_SECRET", "");
    }


    public final void login() {
        boolean isLogin = isLoggedIn();
        // Does nothing when already logged in, so a repeated call starts no second sign-in flow.
        if (!isLogin) {
            ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
            configurationBuilder.setOAuthConsumerKey(prefs.getString("CONSUMER_KEY", ""));
            configurationBuilder.setOAuthConsumerSecret(prefs.getString("CONSUMER_SECRET", "'"));
            Configuration configuration = configurationBuilder.build();
            twitter = new TwitterFactory(configuration).getInstance();
            new RequestTokenTask(this).execute();
        }
    }

    public final void tweet(final String text) {
        if (!isLoggedIn()) {
            pendingAction = new PendingTweet(this, text);
            login();
        } else {
            TweetTask tweetTask = new TweetTask(this);
            tweetTask.onPreExecute();
            tweetTask.execute(new String[]{text});
        }
    }

    public final boolean isLoggedIn() {
        return prefs.getBoolean("isTwitterLogedIn", false);
    }

    public final void logout() {
        // Clear the shared preferences
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("isTwitterLogedIn", false);
        e.putString("ACCESS_TOKEN", "");
        e.putString("ACCESS_TOKEN_SECRET", "");
        e.putString("twitter_username", "");
        e.putString("twitter_screenname", "");
        e.putString("IMAGE_URL", "");
        // commit writes synchronously, unlike the apply calls in the tasks.
        e.commit();

        if (pendingAction != null)
            pendingAction.onFinish();
    }


}
