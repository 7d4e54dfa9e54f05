package com.selrania.focalcast.airplay;

/**
 * The device controller the route chooser starts for AirPlay.
 */
public final class AirPlayServer extends DeviceController
{
}
