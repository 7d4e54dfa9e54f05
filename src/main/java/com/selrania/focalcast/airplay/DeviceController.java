package com.selrania.focalcast.airplay;

/**
 * Controls the AirPlay side of the connection; connected while started.
 */
public class DeviceController
{
	/** True between start and stop. */
	public boolean connected;

	/**
	 * Calling start twice leaves it connected; no count of starts is kept.
	 */
	public void start ()
	{
		connected = true;
	}

	public void stop ()
	{
		connected = false;
	}
}
