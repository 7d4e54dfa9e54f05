/*
 * Toggles the Twitter login state from the preference's single button. When the user is already
 * logged in, it asks for confirmation, naming the stored screen name. Yes goes to
 * TwitterLogoutConfirmListener and No goes to TwitterLogoutCancelListener. When the user is not
 * logged in, it starts a login through the preference's TwitterManager.
 */
package com.selrania.focalcast.preferences;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;

/**
 * This is our onClick event to provide user-functionality interface events to {@link TwitterPreference}
 *
 * @see TwitterPreference
 */
final class TwitterLoginClickListener implements View.OnClickListener {
    final TwitterPreference preference;

    TwitterLoginClickListener(TwitterPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(View v) {
        if (preference.twitterHelper.isLoggedIn()) {
            // This reloads the activity-private preferences so the screen name read below is
            // current; the cast means the settings must be hosted by MainActivity.
            preference.prefs = ((MainActivity) preference.getContext()).getPreferences(Context.MODE_PRIVATE);

            AlertDialog.Builder logOutDialog = new AlertDialog.Builder(preference.getContext(), R.style.AlertDialogTheme);

            // With no stored screen name, the message is the prefix followed directly by the
            // question mark.
            logOutDialog.setMessage(preference.getContext().getString(R.string.twitter_logout)
                            + preference.prefs.getString("twitter_screenname", "") + "?")
                    .setPositiveButton(preference.getContext().getString(R.string.yes),
                            new TwitterLogoutConfirmListener(preference))
                    .setNegativeButton(preference.getContext().getString(R.string.no),
                            new TwitterLogoutCancelListener(preference));

            logOutDialog.show();
        } else preference.twitterHelper.login();
    }
}
