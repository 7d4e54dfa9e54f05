/*
 * Fetches an OAuth request token on a background thread, using the Twitter client that
 * TwitterManager.login builds, and keeps the token and its authorization URL. Back on the UI
 * thread it opens a dialog whose WebView loads that URL, with AuthWebViewClient watching for the
 * verifier; without a URL it shows an error toast.
 */
package com.selrania.focalcast.twitter;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.R;

import twitter4j.TwitterException;

final class RequestTokenTask extends AsyncTask {
    final TwitterManager manager;

    RequestTokenTask(TwitterManager twitterManager) {
        super();
        manager = twitterManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchRequestToken();
    }

    private String fetchRequestToken() {
        try {
            // Stored statically so LoginTask later trades this same token, with the verifier, for
            // an access token.
            TwitterManager.requestToken = TwitterManager.twitter.getOAuthRequestToken();
            manager.authUrl = TwitterManager.requestToken.getAuthorizationURL();
        } catch (TwitterException e) {
            e.printStackTrace();
            manager.authUrl = null;
        }
        // Null after a failure, so an earlier attempt's URL is not shown again.
        return manager.authUrl;
    }

    @Override
    final protected void onPostExecute(Object result) {
        String authUrl = (String) result;
        if (authUrl != null) {
            // The cast requires the manager's context to be a BaseSignInActivity.
            manager.authDialog = new Dialog((BaseSignInActivity) manager.context);
            manager.authDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            manager.authDialog.setContentView(R.layout.auth_dialog);
            manager.webView = (WebView) manager.authDialog.
                    findViewById(R.id.webv);

            WebSettings settings = manager.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            manager.webView.loadUrl(authUrl);
            manager.webView.
                    setWebViewClient(new AuthWebViewClient(this));
            manager.authDialog.show();
            manager.authDialog.setCancelable(true);
        } else {
            Toast.makeText(manager.context, "Sorry !, Network Error or Invalid Credentials", Toast.LENGTH_SHORT).show();
        }
    }
}
