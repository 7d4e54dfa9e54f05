/*
 * Failure listener for GoogleApiTask. It counts down the same latch as ConnectCallbacks, so a
 * failed connection also ends the wait, and doInBackground then finds no connection.
 */
package com.selrania.focalcast.cloud;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.CountDownLatch;

final class ConnectFailureCallbacks implements GoogleApiClient.OnConnectionFailedListener {
	final GoogleApiTask owner;
	final CountDownLatch latch;
	ConnectFailureCallbacks(GoogleApiTask owner, CountDownLatch latch) {
		this.owner = owner;
		this.latch = latch;
	}
	@Override
	public final void onConnectionFailed(ConnectionResult result)
	{
		latch.countDown();
	}
}
