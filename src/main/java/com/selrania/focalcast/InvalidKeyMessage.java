/*
 * Shows an indefinite, warning-colored snackbar reporting an invalid e-mail or key, using the
 * parent listener's activity context. Unlike the other key messages it sets no action listener, so
 * OK only dismisses it and the activity stays open.
 */
package com.selrania.focalcast;

import android.content.Context;

final class InvalidKeyMessage implements Runnable {
    final ActivationKeyClickListener parent;

    InvalidKeyMessage(ActivationKeyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        com.nispok.snackbar.Snackbar sb = com.nispok.snackbar.Snackbar.with(parent.activity.context);
        sb.color(parent.activity.context.getResources().getColor(R.color.warning_color));
        sb.dismissOnActionClicked(true);
        sb.actionLabel("OK");
        sb.swipeToDismiss(false);
        sb.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
        sb.text("Invalid e-mail or key.");
        com.nispok.snackbar.SnackbarManager.show(sb);
    }
}
