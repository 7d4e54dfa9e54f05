package com.selrania.focalcast.preferences;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.plus.Plus;
import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;
import com.selrania.focalcast.SplashActivity;
import com.selrania.focalcast.twitter.TwitterManager;

/**
 * This is our {@link android.content.DialogInterface.OnClickListener} for a confirmed log out. It
 * signs out of google, clears the account preferences, logs out of twitter and restarts at the
 * splash screen.
 *
 * @see GooglePlayAccount
 * @see LogOutClickListener
 */
final class ConfirmLogOutListener implements DialogInterface.OnClickListener {
    final LogOutClickListener parent;

    ConfirmLogOutListener(LogOutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The value 1 marks a confirmed sign-out.
        FocalCastApplication.sendEvent("Account", "Sign out", "User selected to sign out", 1L);
        // The preference must live inside a BaseSignInActivity or this cast throws.
        BaseSignInActivity activity =
                (BaseSignInActivity) this.parent.account.getContext();
        // The API client calls run only when it is connected.
        if (activity.apiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(activity.apiClient);
            activity.apiClient.disconnect();
            activity.apiClient.connect();
        }
        // Resets sign-in state before the stored account values are wiped.
        activity.credentialsState = 0;
        SharedPreferences.Editor prefs =
                PreferenceManager.getDefaultSharedPreferences(activity).edit();
        prefs.putBoolean(activity.getString(R.string.google_plus_logged_in), false);
        prefs.putString(activity.getString(R.string.google_plus_account_name), "");
        prefs.putString(activity.getString(R.string.google_plus_account_image), "");
        prefs.putInt(activity.getString(R.string.val_trial_progress), 0);
        prefs.putInt(activity.getString(R.string.val_presentations_loaded), 0);
        prefs.putBoolean(activity.getString(R.string.val_is_premium), false);

        // clear the premium override
        prefs.putInt("pref_premium_override", 0);

        prefs.putString("payload", "");
        // commit writes synchronously, so the cleared values exist before the splash screen reads
        // them.
        prefs.commit();

        new TwitterManager(activity).logout();
        // Restarts at the splash screen with the current intent data, then finish removes this
        // activity from the back stack.
        activity.startActivity(new Intent("activity", activity.getIntent()
                .getData(), activity, SplashActivity.class));
        activity.finish();
    }
}
