package com.selrania.focalcast.airplay.dialog;

import android.support.v7.c.n;
import android.support.v7.c.o;
import android.support.v7.c.y;

/**
 * Route added, changed or removed events trigger a full rebuild of the route list. A selection
 * closes the dialog.
 */
final class ChooserRouterCallback extends o {
    final RouteChooserDialog dialog;

    private ChooserRouterCallback(RouteChooserDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The byte argument is ignored and only picks this constructor.
     */
    ChooserRouterCallback(RouteChooserDialog dialog, byte b) {
        this(dialog);
    }

    @Override
    public final void onRouteAdded(n router, y info) {
        dialog.refreshRoutes();
    }

    @Override
    public final void onRouteChanged(n router, y info) {
        dialog.refreshRoutes();
    }

    @Override
    public final void onRouteRemoved(n router, y info) {
        dialog.refreshRoutes();
    }

    @Override
    public final void onRouteSelected(n router, y info) {
        dialog.dismiss();
    }
}
