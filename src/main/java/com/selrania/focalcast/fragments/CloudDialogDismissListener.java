package com.selrania.focalcast.fragments;

import android.content.DialogInterface;

/**
 * Brings the add button back when the source dialog closes.
 */
final class CloudDialogDismissListener implements DialogInterface.OnDismissListener {
    final FabClickListener owner;

    CloudDialogDismissListener(FabClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether a source was chosen or the dialog was cancelled.
        owner.fragment.fabAdd.show(true);
    }
}
