/*
 * Dialog button handler that dismisses the dialog for any button and holds the presentation
 * fragment that created it.
 */
package com.selrania.focalcast.fragments;

import android.content.DialogInterface;

final class DismissDialogButtonListener implements DialogInterface.OnClickListener {
    final GivePresentationFragment fragment;

    DismissDialogButtonListener(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }
}
