/*
 * Shows a short toast with the given message through the manager's application context;
 * CastManager posts it to the main thread.
 */
package com.selrania.focalcast.airplay;

import android.widget.Toast;

final class ToastRunnable implements Runnable
{
	final CastManager manager;
	final String message;

	ToastRunnable (CastManager manager__, String msg)
	{
		manager = manager__;
		message = msg;
	}

	@Override
	public void run ()
	{
		Toast.makeText (manager.context.getApplicationContext (), message, Toast.LENGTH_SHORT).show ();
	}
}
