package android.support.v7.c;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.google.android.gms.cast.CastDevice;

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
public final class n {
    private static n router;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<o, l> callbacks = new LinkedHashMap<>();
    private final List<y> routes = new ArrayList<>();
    private final y castRoute;
    private y selected;

    private n(Context context) {
        this.context = context;
        x provider = new x();
        provider.a = new y(provider, "DEFAULT_ROUTE", "Phone", null, new Bundle(), true,
                "android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO");
        Bundle extras = new Bundle();
        CastDevice.device.putInBundle(extras);
        castRoute = new y(provider, "cast:" + CastDevice.device.getFriendlyName(), CastDevice.device.getFriendlyName(), null, extras, false,
                com.google.android.gms.cast.CastMediaControlIntent.CATEGORY_CAST);
        selected = provider.a;
        routes.add(selected);
    }

    /** getInstance */
    public static synchronized n a(Context context) {
        Context application = context.getApplicationContext();
        if (router == null || router.context != application) {
            router = new n(application);
        }
        return router;
    }

    /** addCallback */
    public void a(l selector, o callback, int flags) {
        callbacks.put(callback, selector);
        if (!routes.contains(castRoute) && castRoute.a(selector)) {
            routes.add(castRoute);
            dispatch(castRoute, (cb, route) -> cb.onRouteAdded(this, route));
        }
    }

    /** removeCallback */
    public void a(o callback) {
        callbacks.remove(callback);
    }

    /** getRoutes */
    public static List<y> a() {
        return router == null ? new ArrayList<y>() : new ArrayList<>(router.routes);
    }

    /** getSelectedRoute */
    public static y c() {
        return router == null ? null : router.selected;
    }

    /** selectRoute: the old route's callbacks hear it unselected, then the new one's hear it selected */
    public static void a(y route) {
        e();
        final n current = router;
        y old = current.selected;
        if (route != old) {
            current.selected = route;
            current.dispatch(old, (cb, r) -> cb.onRouteUnselected(current, r));
            current.dispatch(route, (cb, r) -> cb.onRouteSelected(current, r));
        }
    }

    /** checkCallingThread */
    public static void e() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
    }

    static Display presentationDisplay() {
        Display[] displays = ((DisplayManager) router.context.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        return displays.length > 0 ? displays[0] : null;
    }

    private void dispatch(final y route, final BiConsumer<o, y> event) {
        for (final Map.Entry<o, l> callback : new ArrayList<>(callbacks.entrySet())) {
            if (route.a(callback.getValue())) {
                main.post(() -> event.accept(callback.getKey(), route));
            }
        }
    }
}
