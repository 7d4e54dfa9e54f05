/*
 * Handles the result of the receiver-app launch started in CastConnection.onConnected. On success
 * it records the session id in the connection and in preferences, marks the app launched, creates
 * the channel from channelClass, and registers it for incoming messages. It then sends a text
 * greeting and starts the channel. A failed registration or an unsuccessful launch calls
 * disconnect.
 */
package com.selrania.focalcast.cast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

final class LaunchCallback implements ResultCallback<Result> {

    final CastConnection connection;

    LaunchCallback(CastConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void onResult(Result result) {
        Cast.ApplicationConnectionResult res = (Cast.ApplicationConnectionResult) result;
        Status status = res.getStatus();
        new StringBuilder("ApplicationConnectionResultCallback.onResult: statusCode").append(status.getStatusCode()).append(status.getStatusMessage());
        if (status.isSuccess()) {
            ApplicationMetadata appMetaData = res.getApplicationMetadata();
            connection.sessionId = res.getSessionId();
            String applicationStatus = res.getApplicationStatus();
            boolean wasLaunched = res.getWasLaunched();
            new StringBuilder("application name: ").append(appMetaData.getName()).append(", status: ").append(applicationStatus).append(", sessionId: ").append(connection.sessionId).append(", wasLaunched: ").append(wasLaunched);
            // Stored so that MediaRouterCallback.onRouteAdded can tell a session exists to
            // reconnect to; disconnect resets it to empty.
            connection.prefs.edit().putString("M_SESSION_ID", connection.sessionId).apply();
            // Set before any later disconnect, so that disconnect takes the path that stops the
            // app and removes the message callbacks.
            connection.applicationLaunched = true;
            try {
                // If the channel cannot be instantiated it stays null; the NullPointerException is
                // caught when registering below, which tears the connection down.
                connection.channel = (CastChannel) connection.channelClass.newInstance();

                // Pointing the channel's listener at the connection routes incoming messages to
                // the connection's own onMessageReceived, which is CastSender's handler.
                if (connection.channel instanceof FocalCastChannel) {
                    ((FocalCastChannel) connection.channel).listener = connection;

                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            try {
                Cast.CastApi.setMessageReceivedCallbacks(connection.apiClient, connection.channel.getNamespace(), connection.channel);
            } catch (IOException | NullPointerException e) {
                connection.disconnect();
                return;
            }
            // senderId may still be null here; formatMessage then sends "senderId":"null".
            connection.sendMessage(CastConnection.formatMessage(MessageType.text, "Talk To Meso", connection.senderId));
            // Starting only after registration succeeds means CastSender's slide server and
            // polling task run only for a launched app with a registered channel.
            connection.startChannel();

            CastConnection.logEvent("WirelessDisplay", "Chromecast Connected", "A Chromecast was successfully connected");
        } else {
            connection.disconnect();
        }
    }
}
