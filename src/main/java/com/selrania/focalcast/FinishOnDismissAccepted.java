/*
 * Snackbar action listener for the key-accepted message. Pressing the action finishes the activity
 * reached through the message's ActivationKeyClickListener.
 */
package com.selrania.focalcast;

final class FinishOnDismissAccepted implements com.nispok.snackbar.listeners.ActionClickListener {
    final KeyAcceptedMessage parent;

    FinishOnDismissAccepted(KeyAcceptedMessage parent) {
        this.parent = parent;
    }

    @Override
    public final void onActionClicked(com.nispok.snackbar.Snackbar snackbar) {
        parent.parent.activity.finish();
    }
}
