/*
 * A settings Preference offering Twitter log-in and log-out, built around one layout that the
 * two-argument constructor inflates and onCreateView returns. It registers itself with its
 * TwitterManager as the LoadCallback. onStart switches the card to the logged-in state and starts
 * a TwitterProfileLoader, and onFinish resets the card to the logged-out state. The click
 * listener, the dialog listeners and the loader work directly on its package-private fields.
 */
package com.selrania.focalcast.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrania.focalcast.R;
import com.selrania.focalcast.twitter.TwitterManager;
import com.selrania.focalcast.utilities.LoadCallback;

/**
 * This is our twitter preference, which gives the user access to logging in to and out of twitter
 *
 * @see GooglePlayAccount
 */
public class TwitterPreference extends Preference implements LoadCallback {
    private RelativeLayout layout;
    private Button loginButton;

    /**
     * TwitterLoginClickListener and the logout confirm listener call isLoggedIn, login and logout
     * on this shared instance.
     */
    TwitterManager twitterHelper;
    TextView nameView, screenNameView;
    ImageView profileImage;

    /**
     * This stays null until TwitterLoginClickListener or TwitterProfileLoader assigns the
     * activity's private preferences, before they read the stored Twitter names.
     */
    SharedPreferences prefs;

    public TwitterPreference(Context context) {
        super(context);

    }

    public TwitterPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        twitterHelper = new TwitterManager(getContext()); // create our twitter manager
        // This lets the manager report back through onStart and onFinish.
        twitterHelper.pendingAction = this; // set ourself as callback

        // The context must be an Activity for its layout inflater.
        layout = (RelativeLayout) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.twitter_view, null);
        profileImage = (ImageView) layout.findViewById(R.id.twitter_pref_prof_img);
        loginButton = (Button) layout.findViewById(R.id.button_log_in);

        loginButton.setOnClickListener(new TwitterLoginClickListener(this));

        nameView = (TextView) layout.findViewById(R.id.twitter_pref_username);
        screenNameView = (TextView) layout.findViewById(R.id.twitter_pref_screenname);

        // The starting card state mirrors the current login, so the button text matches what a
        // click will do.
        if (twitterHelper.isLoggedIn()) {
            // The empty argument array is passed only to satisfy execute; the loader ignores its
            // params.
            new TwitterProfileLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            loginButton.setText("Log Out");
        } else {
            screenNameView.setText("");
            nameView.setText(getContext().getString(R.string.twitter_login));
            profileImage.setImageDrawable(null);
            loginButton.setText("Log In");
        }
    }

    public TwitterPreference(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public final void onStart() {
        new TwitterProfileLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        loginButton.setText("Log Out");
    }

    @Override
    public final void onFinish() {
        screenNameView.setText("");
        // The logged-out prompt here uses R.string.twitter_login_dialog, unlike the constructor's
        // R.string.twitter_login.
        nameView.setText(getContext().getString(R.string.twitter_login_dialog));
        profileImage.setImageDrawable(null);
        loginButton.setText("Log In");

        // Asks the list to rebind so the cleared card is redrawn.
        notifyChanged();
    }

    /**
     * Open to TwitterProfileLoader, which asks for a rebind once the profile is read.
     */
    @Override
    protected void notifyChanged() {
        super.notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Each bind reuses the single layout, so updates made to its views persist.
        return layout;
    }
}
