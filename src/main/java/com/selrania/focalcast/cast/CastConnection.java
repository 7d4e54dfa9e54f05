/*
 * A generic Cast sender connection that concrete senders such as CastSender build on. Media router
 * events arrive through MediaRouterCallback and select a device, and the subclass's connectClient
 * builds the Google API client with this object as its connection callbacks. onConnected then
 * launches the receiver app, and LaunchCallback finishes the setup by creating and registering the
 * channel. Fields such as apiClient, channel, sessionId and applicationLaunched are shared state
 * that those helpers write directly, and disconnect resets all of them. Activity resume and pause
 * add and remove route discovery.
 */
package com.selrania.focalcast.cast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.Display;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

import java.io.IOException;

import org.json.JSONObject;

public abstract class CastConnection<T> implements Application.ActivityLifecycleCallbacks, Cast.MessageReceivedCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    protected ConnectionListener stateListener;
    protected SharedPreferences prefs;
    protected MediaRouter mediaRouter;
    protected CastChannel channel;
    protected Class<T> channelClass;
    protected CastDevice selectedDevice;
    protected GoogleApiClient apiClient;
    protected Cast.Listener castListener;
    protected MediaRouterCallback routerCallback;
    protected String firstAppId = "YOUR_CAST_APP_ID_1";
    private final String tag = "CastConnection";
    protected String secondAppId = "YOUR_CAST_APP_ID_2";
    protected String thirdAppId = "YOUR_CAST_APP_ID_3";
    protected String appId;
    protected String sessionId;
    protected String senderId;
    protected String talkMessage = "Talk to Meso";
    protected Context context;
    protected MediaRouteSelector routeSelector;
    protected boolean applicationLaunched;
    protected boolean connectionSuspended;
    protected boolean stopSessionOnDisconnect = true;

    public CastConnection(Context context) {
        this.context = context;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // the bleeding edge preference is read, but the first app id is used either way
        boolean bleedingEdge = prefs.getBoolean("bleeding_edge_chromecast", false);
        if (bleedingEdge) {
            appId = firstAppId;
        } else {
            appId = firstAppId;
        }
        this.mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        routerCallback = new MediaRouterCallback(this, (byte) 0);
    }

    /**
     * Builds the JSON by hand and quotes every value with JSONObject.quote. For example, type
     * text, data hi and a null senderId give {"type":"text", "data":"hi","senderId":"null"},
     * because String.valueOf turns null into the text null.
     */
    public static String formatMessage(MessageType type, String data, String senderId) {

        return String.format("{\"type\":%s, \"data\":%s,\"senderId\":%s}", JSONObject.quote(type.toString()),
                JSONObject.quote(String.valueOf(data)), JSONObject.quote(String.valueOf(senderId)));
    }

    public static void logEvent(String category, String action, String label) {
        FocalCastApplication.sendEvent(category, action, label);
    }

    public final String getAppId() {
        return appId;
    }

    // Called when the client temporarily loses connection
    @Override
    public final void onConnectionSuspended(int cause) {
        // Remembered so that the next onConnected only re-registers the channel instead of
        // launching the app again.
        connectionSuspended = true;
    }

    // Called when the client successfully connects
    @Override
    public final void onConnected(Bundle bundle) {

        // Set on every successful connect, before any check; disconnect does not clear this flag.
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(context.getApplicationContext().getString(R.string.val_connected_wirelessly), true).apply();
        if (apiClient != null) {
            try {
                if (connectionSuspended) {

                    connectionSuspended = false;
                    // After a suspension the receiver app may have quit; this extra in the bundle
                    // means there is nothing to resume, so the connection is torn down.
                    if (bundle != null && bundle.getBoolean("com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING")) {
                        disconnect();
                    } else {
                        try {
                            // Needs the channel set by an earlier launch; otherwise the
                            // NullPointerException reaches the outer catch, which disconnects.
                            Cast.CastApi.setMessageReceivedCallbacks(apiClient, channel.getNamespace(), channel);
                        } catch (IOException e) {
                            disconnect();
                        }
                    }
                } else {
                    // On a first connection the receiver app is launched, and LaunchCallback takes
                    // over when the result arrives.
                    Cast.CastApi.launchApplication(apiClient, appId)
                            .setResultCallback(new LaunchCallback(this));
                }
            } catch (Exception e) {
                disconnect();
            }
        }
    }

    public final void setDevice(CastDevice castDevice) {
        this.selectedDevice = castDevice;
    }

    // Called when the client fails to connect
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        disconnect();
    }


    /**
     * Unchecked cast: U is stored as Class<T>, so T must match the channel class passed in, which
     * LaunchCallback later instantiates.
     */
    protected final <U extends CastChannel> void setChannelClass(Class<U> clz) {
        this.channelClass = (Class<T>) clz;
    }

    /**
     * Returns true once the send is queued, not when it is delivered; delivery failures only reach
     * SendMessageCallback. Returns false when there is no client or channel, or when queuing
     * throws.
     */
    public final boolean sendMessage(String message) {

        boolean success = false;
        try {
            if (apiClient != null && channel != null) {
                Cast.CastApi.sendMessage(apiClient, channel.getNamespace(), message)
                        .setResultCallback(new SendMessageCallback(this));
                success = true;
            }
        } catch (Exception e) {

        }
        return success;
    }

    public final boolean sendMessage(JSONObject message) {
        return sendMessage(message.toString());
    }

    public final MediaRouteSelector getRouteSelector() {
        return this.routeSelector;
    }

    // connect the API client
    public abstract void connectClient();

    public abstract void startChannel();

    public abstract void stopChannel();

    /**
     * Tears down in order. It stops the subclass's channel work, then stops the app (only if
     * stopSessionOnDisconnect) and unregisters the channel while the client is still connected or
     * connecting. It then disconnects and drops the client, and finally clears the ids and the
     * saved session and route so MediaRouterCallback will not reconnect. Repeated calls are
     * harmless because each client step is guarded by a null check.
     */
    public final void disconnect() {
        try {
            logEvent("WirelessDisplay", "Chromecast Removed", "Chromecast was removed");

            stopChannel();
            if (apiClient != null) {
                if (applicationLaunched) {
                    if (apiClient.isConnected() || apiClient.isConnecting()) {
                        try {
                            if (stopSessionOnDisconnect) {
                                Cast.CastApi.stopApplication(apiClient, sessionId);
                            }

                            if (channel != null) {
                                Cast.CastApi.removeMessageReceivedCallbacks(apiClient, channel.getNamespace());
                                channel = null;
                            }
                        } catch (IOException | IllegalStateException e) {

                        }
                        apiClient.disconnect();
                    } else {
                        apiClient.disconnect();
                    }
                    applicationLaunched = false;
                } else {
                    apiClient.disconnect();
                }
                apiClient = null;
            }
            selectedDevice = null;
            connectionSuspended = false;
            sessionId = null;
            senderId = null;

            prefs.edit().putString("M_SESSION_ID", "").apply();
            prefs.edit().putString("M_ROUTE_ID", "").apply();

        } catch (IllegalStateException e) {

        }
    }

    /**
     * Returns the selected route's presentation display, or null when there is no router, no
     * selected route, or the route has no display.
     */
    public final Display getDisplay() {
        if (mediaRouter != null) {
            MediaRouter.RouteInfo route = MediaRouter.getSelectedRoute();
            if (route != null) {
                return route.getPresentationDisplay();
            }
        }
        return null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Stops discovery while paused; onActivityResumed adds the same callback back with active
        // scanning.
        mediaRouter.removeCallback(routerCallback);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Start media router discovery
        if (mediaRouter != null) {
            // routeSelector must already be set by SelectorBuilder.build before the first resume.
            mediaRouter.addCallback(routeSelector, routerCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }
    }

}
