/*
 * AsyncTask base that gives a subclass a connected Drive client. The constructor builds the
 * client. doInBackground connects it, blocks on a latch released by ConnectCallbacks or
 * ConnectFailureCallbacks, and calls runTask only when the client is connected. An interrupted
 * wait or a failed connection returns null without calling runTask.
 */
package com.selrania.focalcast.cloud;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;

import java.util.concurrent.CountDownLatch;

public abstract class GoogleApiTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	GoogleApiClient apiClient;

	public GoogleApiTask(Context context) {
		apiClient = new GoogleApiClient.Builder(context)
		.addApi(Drive.API)
		.addScope(Drive.SCOPE_FILE).build();
	}

	protected abstract Result runTask(Params... params);

	@Override
	protected final Result doInBackground(Params... params) {
		Result result = null;
		
		// Wait until the client has either connected or failed to connect.
		final CountDownLatch latch = new CountDownLatch(1);
		apiClient.registerConnectionCallbacks(new ConnectCallbacks(this, latch));
		apiClient.registerConnectionFailedListener(new ConnectFailureCallbacks(this, latch));
		apiClient.connect();
		try {
			latch.await();
		} catch(InterruptedException e) {
			return result;
		}
		if (!apiClient.isConnected()) {
			return result;
		}

		try {
			 result = runTask(params);
		} finally {
			// Disconnecting in finally releases the client even when runTask throws.
			apiClient.disconnect();
		}
		return result;
	}
}
