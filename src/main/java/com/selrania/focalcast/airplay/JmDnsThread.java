package com.selrania.focalcast.airplay;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Starts mDNS discovery off the main thread: binds JmDNS to this device's local address and
 * listens for AirPlay services on behalf of the manager.
 */
final class JmDnsThread extends Thread
{
	final CastManager manager;

	JmDnsThread (CastManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run ()
	{
		try
		{
			// focalcast.mdns.address, when set, names the address to discover on instead (a run on this machine)
			String setting = System.getProperty ("focalcast.mdns.address");
			// An unknown host in the property throws UnknownHostException, an IOException, so
			// discovery is marked not initialized.
			InetAddress address = setting != null ? InetAddress.getByName (setting) : CastManager.getLocalAddress ();
			manager.mdns = javax.jmdns.JmDNS.create (address);
			// Read back from JmDNS rather than copied from address.
			manager.localAddress = manager.mdns.getInetAddress ();
			// Registered last, so callbacks reach the manager only after mdns and localAddress are
			// set.
			manager.mdns.addServiceListener ("_airplay._tcp.local.", manager);
		}
		catch (IOException e)
		{
			e.printStackTrace ();
			manager.initialized = false;
		}
	}
}
