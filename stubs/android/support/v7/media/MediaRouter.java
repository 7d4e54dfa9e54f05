package android.support.v7.media;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for MediaRouter (mediarouter-v7, not served). Its routes are the default route (this device,
 * live audio and video) and the route of the stand-in CastDevice, which supports the Cast control
 * categories and carries the device in its extras. The Cast route is found when a callback whose
 * selector it matches is first added. Callbacks run on the main thread, for the routes their selector
 * matches.
 */
public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    private static MediaRouter router;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private final List<RouteInfo> routes = new ArrayList<>();
    private final RouteInfo castRoute;
    private RouteInfo selected;

    private MediaRouter(Context context) {
        this.context = context;
        ProviderInfo provider = new ProviderInfo();
        provider.defaultRoute = new RouteInfo(provider, "DEFAULT_ROUTE", "Phone", null, new Bundle(), true,
                "android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO");
        Bundle extras = new Bundle();
        CastDevice.device.putInBundle(extras);
        castRoute = new RouteInfo(provider, "cast:" + CastDevice.device.getFriendlyName(),
                CastDevice.device.getFriendlyName(), null, extras, false, CastMediaControlIntent.CATEGORY_CAST);
        selected = provider.defaultRoute;
        routes.add(selected);
    }

    /**
     * Unlike the library's getInstance, this neither checks for the main thread nor throws
     * IllegalArgumentException on a null context.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (router == null || router.context != application) {
            router = new MediaRouter(application);
        }
        return router;
    }

    /**
     * The flags are ignored here; in the library they request scanning or unfiltered events.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
        if (!routes.contains(castRoute) && castRoute.matchesSelector(selector)) {
            routes.add(castRoute);
            dispatch(castRoute, (cb, route) -> cb.onRouteAdded(this, route));
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Static here, with no main-thread check; the library's getRoutes is an instance method.
     */
    public static List<RouteInfo> getRoutes() {
        return router == null ? new ArrayList<RouteInfo>() : new ArrayList<>(router.routes);
    }

    public static RouteInfo getSelectedRoute() {
        return router == null ? null : router.selected;
    }

    /** The old route's callbacks hear it unselected, then the new one's hear it selected. */
    public static void selectRoute(RouteInfo route) {
        checkCallingThread();
        // Static here; the library's selectRoute is an instance method and rejects a null route
        // with IllegalArgumentException.
        final MediaRouter current = router;
        RouteInfo old = current.selected;
        if (route != old) {
            current.selected = route;
            current.dispatch(old, (cb, r) -> cb.onRouteUnselected(current, r));
            current.dispatch(route, (cb, r) -> cb.onRouteSelected(current, r));
        }
    }

    public static void checkCallingThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
    }

    static Display presentationDisplay() {
        Display[] displays = ((DisplayManager) router.context.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays.length > 0 ? displays[0] : null;
    }

    private void dispatch(final RouteInfo route, final BiConsumer<Callback, RouteInfo> event) {
        for (final Map.Entry<Callback, MediaRouteSelector> callback : new ArrayList<>(callbacks.entrySet())) {
            if (route.matchesSelector(callback.getValue())) {
                main.post(() -> event.accept(callback.getKey(), route));
            }
        }
    }

    /** Stand-in for MediaRouter.Callback. */
    public abstract static class Callback {

        public void onProviderRemoved(MediaRouter router, ProviderInfo provider) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRoutePresentationDisplayChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    /** Stand-in for MediaRouter.ProviderInfo: where the routes come from. */
    public static final class ProviderInfo {
        /** The route selected when this provider's routes go away: the default route. */
        public RouteInfo defaultRoute;

        ProviderInfo() {
        }
    }

    /** Stand-in for MediaRouter.RouteInfo. */
    public static final class RouteInfo {
        private final ProviderInfo provider;
        private final String id;
        private final String name;
        private final String description;
        private final Bundle extras;
        private final boolean isDefault;
        private final String[] categories;

        RouteInfo(ProviderInfo provider, String id, String name, String description, Bundle extras, boolean isDefault,
                String... categories) {
            this.provider = provider;
            this.id = id;
            this.name = name;
            this.description = description;
            this.extras = extras;
            this.isDefault = isDefault;
            this.categories = categories;
        }

        public ProviderInfo getProvider() {
            return provider;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isEnabled() {
            // Fixed true here; the library reports whether the route's provider marks it enabled.
            return true;
        }

        public Bundle getExtras() {
            return extras;
        }

        /** One of the route's categories, or one under it ("category/receiver app"). */
        public boolean supportsControlCategory(String category) {
            for (String supported : categories) {
                // Prefix matching under a supported category is extra here; the library tests the
                // route's control filters for the exact category.
                if (category.equals(supported) || category.startsWith(supported + "/")) {
                    return true;
                }
            }
            return false;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.categories) {
                if (supportsControlCategory(category)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isDefault() {
            return isDefault;
        }

        /** The default route shows on a presentation display when there is one. */
        public Display getPresentationDisplay() {
            return isDefault ? presentationDisplay() : null;
        }

        public void select() {
            selectRoute(this);
        }
    }
}
