package com.selrania.focalcast.cloud;

import android.os.Bundle;

import com.google.android.gms.common.api.p;

import java.util.concurrent.CountDownLatch;

/**
 * Lets the waiting task go on once the client connects.
 */
final class ConnectCallbacks implements p {
	final GoogleApiTask owner;
	final CountDownLatch latch;
	ConnectCallbacks(GoogleApiTask owner, CountDownLatch latch) {
		this.owner = owner;
		this.latch = latch;
	}
	@Override
	public final void a(int cause)
	{
	}
	@Override
	public final void a(Bundle connectionHint)
	{
		latch.countDown();
	}
}
