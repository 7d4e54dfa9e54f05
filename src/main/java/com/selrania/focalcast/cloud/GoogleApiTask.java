package com.selrania.focalcast.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.api.n;
import com.google.android.gms.drive.Drive;

import java.util.concurrent.CountDownLatch;

/**
 * Connects a Drive client on the background thread, runs runTask only when connected, then always
 * disconnects.
 */
public abstract class GoogleApiTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	n apiClient;

	public GoogleApiTask(Context context) {
		apiClient = new com.google.android.gms.common.api.o(context)
		.a(Drive.API)
		.a(Drive.SCOPE_FILE).b();
	}

	/**
	 * Called only after a successful connection, on the background thread.
	 */
	protected abstract Result runTask(Params... params);

	@Override
	protected final Result doInBackground(Params... params) {
		Result result = null;
		
		// Wait until the client has either connected or failed to connect.
		final CountDownLatch latch = new CountDownLatch(1);
		apiClient.a(new ConnectCallbacks(this, latch));
		apiClient.a(new ConnectFailureCallbacks(this, latch));
		apiClient.b();
		try {
			// Blocks this worker thread until a callback fires; waiting on the main thread would
			// hang.
			latch.await();
		} catch(InterruptedException e) {
			return result;
		}
		// After the wait, a failed connection returns null and runTask is skipped.
		if (!apiClient.d()) {
			return result;
		}

		try {
			 result = runTask(params);
		} finally {
			// Disconnects even if runTask throws.
			apiClient.c();
		}
		return result;
	}
}
