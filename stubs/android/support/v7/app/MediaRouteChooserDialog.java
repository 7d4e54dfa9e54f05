package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.view.Window;

import java.util.List;

/**
 * Stand-in for MediaRouteChooserDialog (mediarouter-v7, not served): the base of a route chooser, which
 * keeps its selector and lists no routes; the app's own dialog overrides these to list and filter them.
 */
public class MediaRouteChooserDialog extends Dialog {
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;

    public MediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
        refreshRoutes();
    }

    public void refreshRoutes() {
    }

    public void onFilterRoutes(List<RouteInfo> routes) {
    }

    /**
     * Always false here; the library's default accepts enabled routes that match the selector.
     */
    public boolean onFilterRoute(RouteInfo route) {
        return false;
    }
}
