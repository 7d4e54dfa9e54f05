/*
 * Handles the Yes button of the Twitter log-out dialog by asking the preference's TwitterManager
 * to log out.
 */
package com.selrania.focalcast.preferences;

import android.content.DialogInterface;

final class TwitterLogoutConfirmListener implements DialogInterface.OnClickListener {
    final TwitterPreference preference;

    TwitterLogoutConfirmListener(TwitterPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preference.twitterHelper.logout();
    }
}
