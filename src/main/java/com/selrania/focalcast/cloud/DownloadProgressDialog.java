/*
 * Cancelable horizontal progress dialog from 0 to 100 that starts downloadThread in onStart, so
 * that field must be set before the dialog is shown.
 */
package com.selrania.focalcast.cloud;

import android.app.ProgressDialog;
import android.content.Context;

public final class DownloadProgressDialog extends ProgressDialog {

	public Thread downloadThread;

	public DownloadProgressDialog(Context context) {
		super(context);
		this.setMax(100);
		this.setProgressStyle(STYLE_HORIZONTAL);
		this.setCancelable(true);
	}

	@Override
	public final void onStart() {
		super.onStart();
		downloadThread.start();
	}
}
