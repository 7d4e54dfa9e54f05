/*
 * Relays MediaRouter route events to the dialog. Added, changed and removed routes make it rebuild
 * its route list, and a selected route closes it.
 */
package com.selrania.focalcast.airplay.dialog;

import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;

final class ChooserRouterCallback extends MediaRouter.Callback {
    final RouteChooserDialog dialog;

    private ChooserRouterCallback(RouteChooserDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The byte argument is ignored. This constructor only gives package code a way to reach the
     * private one.
     */
    ChooserRouterCallback(RouteChooserDialog dialog, byte b) {
        this(dialog);
    }

    @Override
    public final void onRouteAdded(MediaRouter router, RouteInfo info) {
        dialog.refreshRoutes();
    }

    @Override
    public final void onRouteChanged(MediaRouter router, RouteInfo info) {
        dialog.refreshRoutes();
    }

    @Override
    public final void onRouteRemoved(MediaRouter router, RouteInfo info) {
        dialog.refreshRoutes();
    }

    @Override
    public final void onRouteSelected(MediaRouter router, RouteInfo info) {
        dialog.dismiss();
    }
}
