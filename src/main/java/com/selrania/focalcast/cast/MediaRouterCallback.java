/*
 * Turns media router events into CastConnection actions. Selecting a route that supports this
 * app's Cast category saves the route id, sets the device and connects the client, while
 * unselecting any route disconnects. When a route matching the saved route id appears while a
 * session id is also saved, it is reselected so the session can resume. When that route
 * disappears, the provider's default route is selected instead.
 */
package com.selrania.focalcast.cast;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

final class MediaRouterCallback extends MediaRouter.Callback {

    final CastConnection connection;

    private MediaRouterCallback(CastConnection connection) {
        super();
        this.connection = connection;
    }

    /**
     * The byte parameter is ignored; it only gives CastConnection a package-visible constructor
     * next to the private one.
     */
    MediaRouterCallback(CastConnection connection, byte unused) {
        this(connection);
    }

    @Override
    public final void onProviderRemoved(MediaRouter router, MediaRouter.ProviderInfo provider) {
        super.onProviderRemoved(router, provider);
    }

    @Override
    public final void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        super.onRouteAdded(router, route);
        String reconnectRoute = connection.prefs.getString("M_ROUTE_ID", "");
        // Reconnecting needs both saved ids to be nonempty; disconnect writes empty strings to
        // both, so an ended session is not resumed.
        if (!reconnectRoute.equals("") && !connection.prefs.getString("M_SESSION_ID", "").equals("") && reconnectRoute.equals(route.getId()) && connection.routerCallback != null) {

            new StringBuilder("Reconnecting to media router w/ route id ").append(route.getId());
            MediaRouter.selectRoute(route);
            connection.routerCallback.onRouteSelected(router, route);
        }
    }

    @Override
    public final void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        super.onRoutePresentationDisplayChanged(router, route);
    }

    @Override
    public final void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        super.onRouteRemoved(router, route);
        String reconnectRoute = connection.prefs.getString("M_ROUTE_ID", "");
        if (!reconnectRoute.equals("") && !connection.prefs.getString("M_SESSION_ID", "").equals("") && reconnectRoute.equals(route.getId()) && connection.routerCallback != null) {
            new StringBuilder("Unselecting media router w/ route id ").append(route.getId());

            MediaRouter.ProviderInfo provider = route.getProvider();
            MediaRouter.checkCallingThread();
            MediaRouter.selectRoute(provider.defaultRoute);
        }
    }

    @Override
    public final void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

        // The category is derived from getAppId, so only routes that can run the configured
        // receiver app connect. The route id is saved first so that onRouteAdded can find it
        // again.
        if (info.supportsControlCategory(CastMediaControlIntent.categoryForCast(connection.getAppId()))) {
            connection.prefs.edit().putString("M_ROUTE_ID", info.getId()).apply();
            connection.setDevice(CastDevice.getFromBundle(info.getExtras()));
            connection.connectClient();
        } else if (info.supportsControlCategory("android.media.intent.category.LIVE_VIDEO") && connection.stateListener != null) {
            info.getPresentationDisplay();
        }
    }

    @Override
    public final void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
        new StringBuilder("onRouteUnselected: info=").append(info);
        if (!info.supportsControlCategory(CastMediaControlIntent.categoryForCast(connection.getAppId())) && info.supportsControlCategory("android.media.intent.category.LIVE_VIDEO") && connection.stateListener != null) {
            info.getPresentationDisplay();
        }
        // Every unselect disconnects, whatever the route's category.
        connection.disconnect();
    }

}
