/*
 * Snackbar action listener for the already-entered message. Pressing the action finishes the
 * activity reached through the message's ActivationKeyClickListener.
 */
package com.selrania.focalcast;

final class FinishOnDismissAlready implements com.nispok.snackbar.listeners.ActionClickListener {
    final AlreadyEnteredMessage parent;

    FinishOnDismissAlready(AlreadyEnteredMessage parent) {
        this.parent = parent;
    }

    @Override
    public final void onActionClicked(com.nispok.snackbar.Snackbar snackbar) {
        parent.parent.activity.finish();
    }
}
