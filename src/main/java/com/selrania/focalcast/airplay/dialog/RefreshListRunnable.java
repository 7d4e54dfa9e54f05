package com.selrania.focalcast.airplay.dialog;

import java.util.ArrayList;

final class RefreshListRunnable implements Runnable {
    final RouteChooserDialog dialog;
    final ArrayList<javax.jmdns.ServiceInfo> services;

    RefreshListRunnable(RouteChooserDialog dialog, ArrayList<javax.jmdns.ServiceInfo> services) {
        this.dialog = dialog;
        this.services = services;
    }

    @Override
    public final void run() {
        // Runs on the UI thread, where the adapter's list may change and changes must be announced.
        dialog.airplayServices.clear();
        dialog.airplayServices.addAll(services);
        dialog.airplayAdapter.notifyDataSetChanged();
    }
}
