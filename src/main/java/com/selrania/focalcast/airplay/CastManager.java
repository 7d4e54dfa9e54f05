package com.selrania.focalcast.airplay;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selrania.focalcast.FocalCastApplication;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Discovers AirPlay services on the network and sends images to the connected one.
 */
public final class CastManager implements javax.jmdns.ServiceListener, CastHost
{

	/** A single thread executor used to run asynchronous background tasks. */
	public ExecutorService singleExecutor = Executors.newSingleThreadExecutor ();

	/** A worker pool for easy executions. */
	private ExecutorService workerPool = Executors.newFixedThreadPool (10);

	/** A handler to pass any messages to the main UI thread. */
	private Handler mainHandler = new Handler ();

	/**
	 * The current instance of the services manager class.
	 * Only one instance is allowed throughout the application's lifecycle.
	 */
	static CastManager instance;

	/**
	 * An IPv4 local network address.
	 */
	InetAddress localAddress;

	private boolean resolved;

	/** Keeps multicast packets coming in while discovering services. */
	private WifiManager.MulticastLock multicastLock;

	/** A reference to the mDNS service used for discovery. */
	javax.jmdns.JmDNS mdns;

	/** Sends images to the connected device; created on initialization. */
	public AirPlayPhotoCache cacheSender;

	/** A reference to the device controller. */
	public DeviceController controller;

	/** The listener that we want to interact with if a service is added, resolved or removed. */
	public javax.jmdns.ServiceListener listener;

	/** The connected airplay service name. This is the current chosen device by the user. */
	public String connectedServiceName;

	public Map<String, javax.jmdns.ServiceInfo> services = new ConcurrentHashMap<String, javax.jmdns.ServiceInfo> ();

	/** The full application context. */
	public Context context;

	/** True once initialization succeeded. */
	public boolean initialized = false;

	public static CastManager getInstance (Context context)
	{
		// A new instance initializes in its constructor; an existing one retries initialize only
		// when its last attempt failed.
		if (instance == null)
			instance = new CastManager (context);

		else if (!instance.initialized)
			instance.initialize ();

		return instance;
	}

	private CastManager (Context context)
	{

		// Save application wise context
		this.context = context;

		this.initialize ();
	}

	/**
	 * Shows a little message box on the screen, used for user feedback
	 */
	private void showToast (String message)
	{
		if (FocalCastApplication.isDebug ())
		{
			mainHandler.post (new ToastRunnable (this, message));
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address of this device, or the loopback address when it has none.
	 */
	public static InetAddress getLocalAddress ()
	{
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces ();
			while (interfaces.hasMoreElements ())
			{
				NetworkInterface current = interfaces.nextElement ();
				Enumeration<InetAddress> addresses = current.getInetAddresses ();
				while (addresses.hasMoreElements ())
				{
					InetAddress current_addr = addresses.nextElement ();
					if (!current_addr.isLoopbackAddress ())
						if (current_addr instanceof Inet4Address)
							return current_addr;
				}
			}
		}
		catch (Exception ex)
		{
		}

		return InetAddress.getLoopbackAddress ();
	}

	public void initialize ()
	{
		try
		{
			// The flag is set first and cleared in the catch block, so it stays true only when
			// every step below finished without throwing.
			this.initialized = true;

			// Obtain a single instance of the cacher
			cacheSender = new AirPlayPhotoCache (this);

			WifiManager wifi = (WifiManager) this.context.getSystemService (Context.WIFI_SERVICE);
			multicastLock = wifi.createMulticastLock ("JmDNSLock");
			// With reference counting on, every acquire needs a matching release; stop releases
			// only once.
			multicastLock.setReferenceCounted (true);
			multicastLock.acquire ();

			// Run the discovery on another thread
			Thread discovery = new JmDnsThread (this);
			discovery.start ();
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
			this.initialized = false;
		}
	}

	// Handles when a new airplay device is found
	@Override
	public void serviceAdded (javax.jmdns.ServiceEvent jmdnsServiceEvent)
	{
		// Services are keyed by the value from getKey() on the event's service; the resolve callback
		// stores the same key, replacing the unresolved entry.
		services.put (jmdnsServiceEvent.getInfo ().getKey (), jmdnsServiceEvent.getInfo ());

		// Pass on this signal to our listener
		if (listener != null)
			listener.serviceAdded (jmdnsServiceEvent);

		// Ask for the service details
		mdns.requestServiceInfo (jmdnsServiceEvent.getType (), jmdnsServiceEvent.getName ());
		resolved = true;
	}

	// Puts an image into the connected device's cache
	public void putImageCache (File image, String imageKey)
	{
		// Nothing is sent without a chosen device; a missing file is skipped and no exception
		// leaves this method.
		if (cacheSender != null && connectedServiceName != null)
		{
			if (image.exists ()) try
			{
				// If the chosen name is not in the map, service is null and cachePhoto throws,
				// which is caught here.
				cacheSender.cachePhoto (services.get (connectedServiceName), imageKey, image, false);
			}
			catch (Exception e)
			{
				e.printStackTrace ();
			}
			else
			{
				new StringBuilder ("PutImageCache: File did not exist. Cannot show image. ").append (image.getPath ());
				Log.getStackTraceString (new Throwable ());
			}
		}
	}

	// Shows a cached image on the connected device
	public void showImageCache (File image, String imageKey, String transition)
	{
		if (cacheSender != null)
		{
			if (connectedServiceName != null)
			{
				if (image.exists ()) try
				{
					javax.jmdns.ServiceInfo service = services.get (connectedServiceName);
					if (service == null)
						throw new Exception ("Not connected to any airplay service");

					// The display task is submitted straight to the cache executor, bypassing the
					// queued-key check in cachePhoto.
					cacheSender.executor.submit (new ImageDisplayTask (cacheSender, image, service, imageKey, transition));
				}
				catch (Exception e)
				{
					e.printStackTrace ();
				}
				else
				{
					new StringBuilder ("ShowImageCache: File did not exist. Cannot show image. ").append (image.getPath ());
					Log.getStackTraceString (new Throwable ());
				}
			}
			else
				Log.getStackTraceString (new Throwable ());
		}
	}

	// Handles when an airplay device has disappeared
	@Override
	public void serviceRemoved (javax.jmdns.ServiceEvent jmdnsServiceEvent)
	{
		services.remove (jmdnsServiceEvent.getInfo ().getKey ());

		// Pass on this signal to our listener
		if (listener != null)
			listener.serviceRemoved (jmdnsServiceEvent);

		// The disconnect check compares against the same key that was removed from the map above.
		if (connectedServiceName != null && connectedServiceName.equals (jmdnsServiceEvent.getInfo ().getKey ()))
		{
			connectedServiceName = null;
			showToast ("Connection terminated!");
		}

		resolved = false;
	}

	public void stop ()
	{
		// Stop the controller
		if (controller != null)
			controller.stop ();

		if (mdns != null)
			try
			{
				mdns.removeServiceListener ("_airplay._tcp.local.", this);
			}
			catch (Exception e)
			{
				showToast ("Error: " + e.getMessage ());
			}

		// Close multicast lock
		try
		{
			if (multicastLock != null && multicastLock.isHeld ())
				multicastLock.release ();
		}
		catch (Exception ex)
		{
			ex.getMessage ();
		}

		// Close the single runner thread pool
		if (cacheSender != null && cacheSender.executor != null)
			cacheSender.executor.shutdown ();

		// The next getInstance builds and initializes a fresh manager
		instance = null;
	}

	/** Forgets the per-device state of the last connected service. */
	public void resetSession ()
	{
		connectedServiceName = null;
		if (cacheSender != null)
			cacheSender.cachedKeys.clear ();
	}

	/** Tells the user whether a device is connected now. */
	public void updateState ()
	{
		showToast (isConnected () ? "Connected to " + connectedServiceName : "Disconnected");
	}

	@Override
	public void serviceResolved (javax.jmdns.ServiceEvent jmdnsServiceEvent)
	{

		try
		{
			services.put (jmdnsServiceEvent.getInfo ().getKey (), jmdnsServiceEvent.getInfo ());

			// Pass on this signal to our listener
			if (listener != null)
				listener.serviceResolved (jmdnsServiceEvent);
		}
		catch (Throwable th)
		{
			Crashlytics.log(Log.VERBOSE, "AirPlayConnection", "Caught throwable on serviceResolved in CastConnection: " + th.getMessage ());
		}
	}

	/** Returns the discovered airplay services, or null if there are none. */
	public Collection<javax.jmdns.ServiceInfo> getServices ()
	{
		// Callers get null, not an empty collection, when no service has been found.
		if (services == null || services.isEmpty ())
			return null;

		return services.values ();
	}

	public boolean isConnected ()
	{
		return connectedServiceName != null;
	}
}
