/*
 * Closes the alert raised by DialogMessageRunnable, then closes the pager's progress dialog as
 * well when it is still showing, so one Ok tap clears both.
 */
package com.selrania.focalcast;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final DialogMessageRunnable runnable;

	DialogDismissListener(DialogMessageRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (runnable.pager.progressDialog != null && runnable.pager.progressDialog.isShowing()) {
			runnable.pager.progressDialog.dismiss();
		}
	}
}
