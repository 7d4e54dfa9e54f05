/*
 * Shows an indefinite, warning-colored snackbar saying the activation key was already entered. Its
 * OK action goes through FinishOnDismissAlready and finishes the activity held by the parent
 * listener.
 */
package com.selrania.focalcast;

import android.content.Context;

final class AlreadyEnteredMessage implements Runnable {
    final ActivationKeyClickListener parent;

    AlreadyEnteredMessage(ActivationKeyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        com.nispok.snackbar.Snackbar sb = com.nispok.snackbar.Snackbar.with(parent.activity.context);
        sb.color(parent.activity.context.getResources().getColor(R.color.warning_color));
        sb.dismissOnActionClicked(true);
        sb.actionLabel("OK");
        // Swipe dismissal and the timeout are both turned off, which leaves the OK action to close
        // the message.
        sb.swipeToDismiss(false);
        sb.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
        sb.actionListener(new FinishOnDismissAlready(this));
        sb.text("Activation Key Already Entered.");
        com.nispok.snackbar.SnackbarManager.show(sb);
    }
}
