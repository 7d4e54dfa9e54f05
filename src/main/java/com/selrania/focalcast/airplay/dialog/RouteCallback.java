/*
 * Feeds mDNS discovery events into the dialog's AirPlay list. An event is ignored unless the
 * dialog is attached and its activity is a MainActivity. Otherwise CastManager's whole service
 * collection is copied into a new list and posted as a RefreshListRunnable. The event argument is
 * never read, so each refresh shows the full current set and not just the service that changed.
 */
package com.selrania.focalcast.airplay.dialog;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.airplay.CastManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * serviceAdded, serviceRemoved and serviceResolved have identical bodies. Each has the dialog's
 * AirPlay list replaced with CastManager's current services on the UI thread.
 */
final class RouteCallback implements javax.jmdns.ServiceListener {
    final RouteChooserDialog dialog;

    RouteCallback(RouteChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void serviceAdded(javax.jmdns.ServiceEvent event) {
        // attached is false once the dialog has detached, so events after that build no snapshot
        // and post nothing.
        if(dialog.attached && dialog.activity instanceof MainActivity) {
            Collection<javax.jmdns.ServiceInfo> server_collection =
                    CastManager.getInstance(dialog.activity).getServices();

            // A null collection skips the refresh and leaves the shown list as it was.
            if (server_collection != null) {
                // A fresh copy is taken so that the runnable holds its own snapshot, which is
                // swapped into the adapter's list only later, on the UI thread.
                ArrayList<javax.jmdns.ServiceInfo> services = new ArrayList<javax.jmdns.ServiceInfo>();
                for (javax.jmdns.ServiceInfo x : server_collection) {
                    services.add(x);
                }
                // The callback may arrive off the main thread, so the adapter's list is replaced and
                // the adapter notified through runOnUiThread.
                dialog.activity.runOnUiThread(new RefreshListRunnable(dialog, services));
            }
        }
    }

    @Override
    public final void serviceRemoved(javax.jmdns.ServiceEvent event) {
        if(dialog.attached && dialog.activity instanceof MainActivity) {
            Collection<javax.jmdns.ServiceInfo> server_collection =
                    CastManager.getInstance(dialog.activity).services.values();

            if (server_collection != null) {
                ArrayList<javax.jmdns.ServiceInfo> services = new ArrayList<javax.jmdns.ServiceInfo>();
                for (javax.jmdns.ServiceInfo x : server_collection) {
                    services.add(x);
                }
                dialog.activity.runOnUiThread(new RefreshListRunnable(dialog, services));
            }
        }
    }

    @Override
    public final void serviceResolved(javax.jmdns.ServiceEvent event) {
        if(dialog.attached && dialog.activity instanceof MainActivity) {
            Collection<javax.jmdns.ServiceInfo> server_collection =
                    CastManager.getInstance(dialog.activity).getServices();

            if (server_collection != null) {
                ArrayList<javax.jmdns.ServiceInfo> services = new ArrayList<javax.jmdns.ServiceInfo>();
                for (javax.jmdns.ServiceInfo x : server_collection) {
                    services.add(x);
                }
                dialog.activity.runOnUiThread(new RefreshListRunnable(dialog, services));
            }
        }
    }
}
