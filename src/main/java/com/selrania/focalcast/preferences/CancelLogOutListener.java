package com.selrania.focalcast.preferences;

import android.content.DialogInterface;

import com.selrania.focalcast.FocalCastApplication;

/*
* This is our dialog interface click listener that responds to the negative case in our log out
* builder dialog
*
* @see {@link LogOutClickListener}
*/
final class CancelLogOutListener implements DialogInterface.OnClickListener {
    final LogOutClickListener parent;

    CancelLogOutListener(LogOutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The value 0 marks a cancelled sign-out, against 1 for a confirmed one.
        FocalCastApplication.sendEvent("Account", "Sign out", "User selected to sign out", 0L);

        // Cancelling only closes the dialog; no state changes.
        dialog.cancel();
    }
}
