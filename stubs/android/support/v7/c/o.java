package android.support.v7.c;

/** Stand-in for MediaRouter.Callback (mediarouter-v7, not served). */
public abstract class o {

    public void onProviderRemoved(n router, x provider) {
    }

    public void onRouteAdded(n router, y route) {
    }

    public void onRouteChanged(n router, y route) {
    }

    public void onRoutePresentationDisplayChanged(n router, y route) {
    }

    public void onRouteRemoved(n router, y route) {
    }

    public void onRouteSelected(n router, y route) {
    }

    public void onRouteUnselected(n router, y route) {
    }
}
