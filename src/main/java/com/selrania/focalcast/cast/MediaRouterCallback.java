package com.selrania.focalcast.cast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

final class MediaRouterCallback extends android.support.v7.c.o {

    final CastConnection connection;

    private MediaRouterCallback(CastConnection connection) {
        super();
        this.connection = connection;
    }

    /**
     * The byte argument only selects this constructor.
     */
    MediaRouterCallback(CastConnection connection, byte unused) {
        this(connection);
    }

    @Override
    public final void onProviderRemoved(android.support.v7.c.n router, android.support.v7.c.x provider) {
        super.onProviderRemoved(router, provider);
    }

    @Override
    public final void onRouteAdded(android.support.v7.c.n router, android.support.v7.c.y route) {
        super.onRouteAdded(router, route);
        String reconnectRoute = connection.prefs.getString("M_ROUTE_ID", "");
        // Auto-reselects only the route saved with a live session, so a route seen again after a
        // drop reconnects automatically.
        if (!reconnectRoute.equals("") && !connection.prefs.getString("M_SESSION_ID", "").equals("") && reconnectRoute.equals(route.c) && connection.routerCallback != null) {

            new StringBuilder("Reconnecting to media router w/ route id ").append(route.c);
            android.support.v7.c.n.a(route);
            connection.routerCallback.onRouteSelected(router, route);
        }
    }

    @Override
    public final void onRoutePresentationDisplayChanged(android.support.v7.c.n router, android.support.v7.c.y route) {
        super.onRoutePresentationDisplayChanged(router, route);
    }

    @Override
    public final void onRouteRemoved(android.support.v7.c.n router, android.support.v7.c.y route) {
        super.onRouteRemoved(router, route);
        String reconnectRoute = connection.prefs.getString("M_ROUTE_ID", "");
        // Applies only to the saved route with a session; other routes that vanish are ignored.
        if (!reconnectRoute.equals("") && !connection.prefs.getString("M_SESSION_ID", "").equals("") && reconnectRoute.equals(route.c) && connection.routerCallback != null) {
            new StringBuilder("Unselecting media router w/ route id ").append(route.c);

            android.support.v7.c.x provider = route.a;
            android.support.v7.c.n.e();
            android.support.v7.c.n.a(provider.a);
        }
    }

    @Override
    public final void onRouteSelected(android.support.v7.c.n router, android.support.v7.c.y info) {

        // Only routes that support this app's receiver start a Cast connection; the route id is
        // stored for reconnection.
        if (info.a(CastMediaControlIntent.categoryForCast(connection.getAppId()))) {
            connection.prefs.edit().putString("M_ROUTE_ID", info.c).apply();
            connection.setDevice(CastDevice.getFromBundle(info.n_2));
            connection.connectClient();
        } else if (info.a("android.media.intent.category.LIVE_VIDEO") && connection.stateListener != null) {
            info.c();
        }
    }

    @Override
    public final void onRouteUnselected(android.support.v7.c.n router, android.support.v7.c.y info) {
        new StringBuilder("onRouteUnselected: info=").append(info);
        if (!info.a(CastMediaControlIntent.categoryForCast(connection.getAppId())) && info.a("android.media.intent.category.LIVE_VIDEO") && connection.stateListener != null) {
            info.c();
        }
        // Every unselect tears down the connection, whatever kind of route it was.
        connection.disconnect();
    }

}
