/*
 * Connection callback for GoogleApiTask: onConnected counts down the shared latch, so
 * doInBackground stops waiting and goes on. onConnectionSuspended does nothing at all.
 */
package com.selrania.focalcast.cloud;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.CountDownLatch;

final class ConnectCallbacks implements GoogleApiClient.ConnectionCallbacks {
	final GoogleApiTask owner;
	final CountDownLatch latch;
	ConnectCallbacks(GoogleApiTask owner, CountDownLatch latch) {
		this.owner = owner;
		this.latch = latch;
	}
	@Override
	public final void onConnectionSuspended(int cause)
	{
	}
	@Override
	public final void onConnected(Bundle connectionHint)
	{
		latch.countDown();
	}
}
