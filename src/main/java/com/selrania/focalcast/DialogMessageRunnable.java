/*
 * Shows a themed alert holding the given message over the LaunchPager; its Ok button is a
 * DialogDismissListener, which also closes the pager's progress dialog.
 */
package com.selrania.focalcast;

import android.support.v7.app.AlertDialog;

final class DialogMessageRunnable implements Runnable {
	final LaunchPager pager;
	final String message;

	DialogMessageRunnable(LaunchPager pager, String message) {
		this.pager = pager;
		this.message = message;
	}
	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(pager, R.style.AlertDialogTheme);
		builder.setMessage(message)
				.setPositiveButton("Ok", new DialogDismissListener(this))
				.show();
	}
}
