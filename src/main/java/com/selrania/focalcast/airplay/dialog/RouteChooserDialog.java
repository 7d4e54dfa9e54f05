package com.selrania.focalcast.airplay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.airplay.AirPlayServer;
import com.selrania.focalcast.airplay.CastManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class is used to provide your own MediaRouterDialog FOR FOCALCAST ONLY
 */
public final class RouteChooserDialog extends MediaRouteChooserDialog {
    /**
     * Creates a media route chooser dialog, with a theme based on
     * the specified context's theme.
     * @param context               The context to use for the dialog.
     */
    public RouteChooserDialog(Context context) {
        // The byte argument only selects the private constructor and is otherwise ignored.
        this(context, (byte) 0);
    }
    private ArrayList<RouteInfo> routes;
    private final MediaRouter mediaRouter;
    private final ChooserRouterCallback routerCallback;

    private MediaRouteSelector routeSelector = MediaRouteSelector.EMPTY;
    private RouteAdapter routeAdapter;
    private ListView routeList;

    /**
     * Creates a media route chooser dialog.
     */
    private RouteChooserDialog(Context context, byte b) {
        // Wrap the context in the light or dark MediaRouter theme matching the caller's theme.
        super(new ContextThemeWrapper(context, getThemeResource(context)), 0);
        // The context must be an Activity, or this cast throws ClassCastException. The activity is
        // kept for CastManager lookups and for launching intents.
        activity = (Activity) context;
        mediaRouter = MediaRouter.getInstance(getContext());
        routerCallback = new ChooserRouterCallback(this, (byte) 0);
        //also initialize the AirPlay Server if it hasn't been initialized
        CastManager cm = CastManager.getInstance(activity);
        // A server that exists and is connected is kept as it is. Otherwise a new one is started,
        // and a disconnected old one is stopped first.
        if(cm.controller == null){
            cm.controller =  new AirPlayServer();
            cm.controller.start();
        }
        else if(!cm.controller.connected){
            Crashlytics.log("AirPlayConnection: http server was not == to null but wasn't connected");
            //stop the old server and start a new one
            cm.controller.stop();
            cm.controller =  new AirPlayServer();
            cm.controller.start();
        }

    }
    /**
     * Gets the media route selector for filtering the routes that the user can select.
     * @return The selector, never null.
     */
    @Override
    public final MediaRouteSelector getRouteSelector() {
        return routeSelector;
    }
    /**
     * Returns the theme resource to use when creating the dialog context.
     * @param context The context in which the dialog will be created.
     * @return The theme resource id.
     */
    private static int getThemeResource(Context context) {
        TypedValue value = new TypedValue();
        // Light only when the attribute resolves and its value is nonzero. A theme without
        // isLightTheme gets the dark MediaRouter style.
        boolean isLightTheme = context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true)
                && value.data != 0;
        return isLightTheme ? R.style.Theme_MediaRouter_Light : R.style.Theme_MediaRouter;
    }

    /**
     * When the dialog is attached, register the callback.
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before refreshRoutes so that its attached guard lets the first rebuild run.
        attached = true;
        mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        refreshRoutes();

    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_media_route_chooser_dialog);

        setTitle(R.string.mr_media_route_chooser_title);

            // If mediaRouteOffDrawable does not resolve, resource id 0 is passed and no left icon
            // is shown.
            Window window = getWindow();
            Context context = getContext();
            TypedValue isLightTheme = new TypedValue();
            window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                    context.getTheme().resolveAttribute(R.attr.mediaRouteOffDrawable, isLightTheme, true) ? isLightTheme.resourceId : 0);
        // refreshRoutes and the route callbacks use routes and routeAdapter, which are only
        // assigned here.
        routes = new ArrayList<RouteInfo>();
        routeAdapter = new RouteAdapter(this, getContext(), routes);
        routeList = (ListView) findViewById(R.id.media_route_list);
        routeList.setAdapter(routeAdapter);
        routeList.setOnItemClickListener(routeAdapter);
        routeList.setEmptyView(findViewById(android.R.id.empty));

        airplayList = (ListView) findViewById(R.id.airplay_list);
        airplayServices = new ArrayList<javax.jmdns.ServiceInfo>();
        // Building this adapter installs this dialog's callback as the CastManager listener.
        // onDetachedFromWindow clears it again.
        airplayAdapter = new AirPlayServiceAdapter(this, activity, airplayServices);
        airplayList.setAdapter(airplayAdapter);
        airplayList.setOnItemClickListener(airplayAdapter);

        // Existing services are listed only when hosted by MainActivity. RouteCallback applies the
        // same check, so other hosts always show an empty AirPlay list.
        if (activity instanceof MainActivity) {
            CastManager controller = CastManager.getInstance(activity);
            if(controller != null) {
                Collection<javax.jmdns.ServiceInfo> server_collection = controller.getServices();
                if (server_collection != null) {
                    for (javax.jmdns.ServiceInfo si : server_collection) {
                        airplayServices.add(si);
                    }
                    airplayAdapter.notifyDataSetChanged();
                }
            }
        }
        connectButton = (Button) findViewById(R.id.button);
        connectButton.setOnClickListener(new ConnectClickListener(this));
    }
    private ListView airplayList;
    ArrayList<javax.jmdns.ServiceInfo> airplayServices;
    AirPlayServiceAdapter airplayAdapter;
    private Button connectButton;
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDetachedFromWindow() {
        // Cleared first, so route or service events that arrive during teardown no longer touch
        // the lists.
        attached = false;
        mediaRouter.removeCallback(routerCallback);
        CastManager.getInstance(activity).listener = null;
        super.onDetachedFromWindow();
    }
    /**
     * Rebuilds the list of media routes and ensures that the view adapter is updated.
     * <p>
     * While the dialog is attached, adds all routes, keeps those accepted by
     * {@link #onFilterRoute}, then sorts them by name.
     * </p>
     */
    @Override
    public final void refreshRoutes() {

        // While detached this is a no-op, so routes keeps its last contents.
        if (attached) {
            routes.clear();
            routes.addAll(MediaRouter.getRoutes());
            onFilterRoutes(routes);
            // Sorting runs after filtering, so only the kept routes are ordered.
            Collections.sort(routes, RouteNameComparator.instance);
            routeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Called by {@link RouteChooserDialog#refreshRoutes} to filter the
     * list of routes returned by the media router.
     * <p>
     * Invokes {@link #onFilterRoute} for each route in the list and removes
     * those for which it returns false.
     * </p>
     *
     * @param routes The list of routes to filter in-place.
     */
    @Override
    public final void onFilterRoutes(List<RouteInfo> routes) {
        // The loop walks backwards so that a removal never shifts an index not yet visited. With 3
        // routes, removing index 1 leaves index 0 where it was.
        for (int i = routes.size(); --i >= 0; ) {
            RouteInfo route = routes.get(i);
            if (!onFilterRoute(route)) {
                routes.remove(i);
            }
        }
    }
    /**
     * Returns true if the route should be included in the list: it must not be
     * the default route, must be enabled and must match the route selector.
     * <p>
     * Note: If the method returns false for a given route, then {@link #onFilterRoutes}
     * will remove it from the list.
     * </p>
     * @param route The route to consider, never null.
     *
     * @return True to allow the route to appear in the chooser dialog.
     */
    @Override
    public final boolean onFilterRoute(RouteInfo route) {
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(routeSelector);
    }
    /**
     * Sets the media route selector for filtering the routes that the user can select.
     *
     * @param selector The selector, must not be null.
     */
    @Override
    public final void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }

        // Setting an equal selector does nothing, not even a refresh.
        if (!routeSelector.equals(selector)) {
            routeSelector = selector;

            if (attached) {
                // While attached, the callback is handed to the router again with the new
                // selector.
                mediaRouter.removeCallback(routerCallback);
                mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            }

            // Safe to call when detached, because refreshRoutes then returns at once.
            refreshRoutes();
        }
    }

    boolean attached;
    Activity activity;

    /**
     * Assigned before the constructor body runs, so it is set before onCreate builds the AirPlay
     * adapter.
     */
    javax.jmdns.ServiceListener callback = new RouteCallback(this);
}
