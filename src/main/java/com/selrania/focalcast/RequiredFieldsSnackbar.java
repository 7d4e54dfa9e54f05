/*
 * Posted to the main looper when the email or key is empty. It shows a warning-coloured snackbar
 * that stays until OK is pressed, because swipe dismissal is off and the duration is indefinite.
 */
package com.selrania.focalcast;

import android.content.Context;

final class RequiredFieldsSnackbar implements Runnable {
	final ActivationKeyClickListener outer;

	RequiredFieldsSnackbar(ActivationKeyClickListener activationKeyClickListener) {
		outer = activationKeyClickListener;
	}

	@Override
	public final void run() {
		com.nispok.snackbar.Snackbar sb = com.nispok.snackbar.Snackbar.with(outer.activity.context);
		sb.color(outer.activity.context.getResources().getColor(R.color.warning_color));
		sb.dismissOnActionClicked(true);
		sb.actionLabel("OK");
		sb.swipeToDismiss(false);
		sb.duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_INDEFINITE);
		sb.text("Required fields empty.");
		com.nispok.snackbar.SnackbarManager.show(sb);
	}
}
