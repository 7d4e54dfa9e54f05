/*
 * Shows an indefinite green snackbar thanking the user for an accepted activation key. Its OK
 * action goes through FinishOnDismissAccepted and finishes the activity held by the parent
 * listener.
 */
package com.selrania.focalcast;

import android.content.Context;

final class KeyAcceptedMessage implements Runnable {
    final ActivationKeyClickListener parent;

    KeyAcceptedMessage(ActivationKeyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        com.nispok.snackbar.Snackbar sb = com.nispok.snackbar.Snackbar.with(parent.activity.context);
        sb.color(parent.activity.context.getResources().getColor(R.color.android_green));
        sb.dismissOnActionClicked(true);
        sb.actionLabel("OK");
        // Swipe dismissal and the timeout are both turned off, which leaves the OK action to close
        // the message and the screen.
        sb.swipeToDismiss(false);
        sb.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
        sb.actionListener(new FinishOnDismissAccepted(this));
        sb.text("Activation Key Accepted! Thanks!");
        com.nispok.snackbar.SnackbarManager.show(sb);
    }
}
