/*
 * Handles the No button of the Twitter log-out dialog by dismissing it, leaving the login state
 * unchanged.
 */
package com.selrania.focalcast.preferences;

import android.content.DialogInterface;

final class TwitterLogoutCancelListener implements DialogInterface.OnClickListener {
    final TwitterPreference preference;

    TwitterLogoutCancelListener(TwitterPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
