/*
 * Trades the request token and verifier for an access token on a background thread, then looks up
 * the user and saves token, secret, names and image URL to the manager's preferences. A spinner is
 * shown before the work starts and hidden only on success. On success the login flag is set, a
 * login event is sent and any pending action, such as a queued tweet, is run. requestToken and
 * verifier must already be set by RequestTokenTask and AuthWebViewClient.
 */
package com.selrania.focalcast.twitter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

import twitter4j.TwitterException;
import twitter4j.User;

final class LoginTask extends AsyncTask {
    final TwitterManager manager;

    LoginTask(TwitterManager twitterManager) {
        super();
        manager = twitterManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchAccessToken();
    }

    /**
     * Returns false after a TwitterException, so onPostExecute marks the user logged in only
     * when a token was stored.
     */
    private Boolean fetchAccessToken() {
        try {
            // The token is kept on the manager, and its user id drives the showUser lookup below.
            manager.accessToken = manager.twitter.getOAuthAccessToken(manager.requestToken, manager.verifier);
            SharedPreferences.Editor editor = manager.prefs.edit();
            editor.putString("ACCESS_TOKEN", manager.accessToken.getToken());
            editor.putString("ACCESS_TOKEN_SECRET", manager.accessToken.getTokenSecret());

            User user = TwitterManager.twitter.showUser(manager.accessToken.getUserId());
            manager.profileImageUrl = user.getOriginalProfileImageURL();



            editor.putString("twitter_username", user.getName());
            editor.putString("twitter_screenname", user.getScreenName());
            editor.putString("IMAGE_URL", user.getBiggerProfileImageURL());

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Twitter Profile Image URL ").append(user.getProfileImageURL());

            // All preference writes are applied together here; a TwitterException from either call
            // returns before this point, so none of them are saved.
            editor.apply();
        } catch (TwitterException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    final protected void onPostExecute(Object result) {
        if ((Boolean) result) {


            /*report the login event*/
            String screenName = manager.
                    prefs.getString("twitter_screenname", "");
            ((FocalCastApplication) manager.context.getApplicationContext())
                    .sendEvent("Twitter", "Login", screenName);

            SharedPreferences.Editor editor = manager.prefs.edit();
            // isLoggedIn reads this flag, so later tweet calls go straight to TweetTask.
            editor.putBoolean("isTwitterLogedIn", true);
            editor.apply();
            manager.progressDialog.hide();

            // A PendingTweet clears pendingAction itself in onStart.
            if (manager.pendingAction != null)
                manager.pendingAction.onStart();


        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        manager.progressDialog = new ProgressDialog(manager.context);
        manager.progressDialog.setMessage(manager.context.getString(
                R.string.twitter_fetching_data));
        manager.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        manager.progressDialog.setIndeterminate(true);
        manager.progressDialog.show();
    }
}
