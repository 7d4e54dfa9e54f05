/*
 * Opens a yes/no confirmation dialog when the account card's log-out button is pressed. Yes goes
 * to ConfirmLogOutListener and No goes to CancelLogOutListener. Both receive this listener so they
 * can reach the GooglePlayAccount and, through it, the hosting activity.
 */
package com.selrania.focalcast.preferences;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selrania.focalcast.R;

/**
 * The onClick that is used in {@link GooglePlayAccount} when the user would like to log out
 *
 * @see GooglePlayAccount
 */
final class LogOutClickListener implements View.OnClickListener {
    final GooglePlayAccount account;

    LogOutClickListener(GooglePlayAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        String message = GooglePlayAccount.TAG;

        // The dialog is built on the preference's context, so it belongs to the activity showing
        // the settings.
        AlertDialog.Builder logOutDialog = new AlertDialog.Builder(account.getContext(), R.style.AlertDialogTheme);

        logOutDialog.setMessage("Are you sure you want to log out?")
                .setPositiveButton(account.getContext().getString(R.string.yes),
                        new ConfirmLogOutListener(this))
                .setNegativeButton(account.getContext().getString(R.string.no),
                        new CancelLogOutListener(this));

        AlertDialog alert = logOutDialog.create();
        alert.show();
    }
}
