package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for CastDevice (Google Play services), and the one Cast device on the network, named by the
 * setting (system property) focalcast.cast.name. It runs one receiver app at a time under a session id,
 * keeps the messages senders send it (sent), and a run or a test makes the receiver app send a message
 * with receive(namespace, message).
 */
public final class CastDevice {
    private static final String EXTRA = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";
    /** The stand-in device. */
    public static final CastDevice device = new CastDevice(System.getProperty("focalcast.cast.name", "Stand-in Cast device"));
    private final String friendlyName;
    /** The messages senders sent to the receiver app, in order. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    final Map<String, Cast.MessageReceivedCallback> callbacks = new ConcurrentHashMap<>();
    private String appId;
    private String sessionId;

    private CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        return extras != null && device.friendlyName.equals(extras.getString(EXTRA)) ? device : null;
    }

    public void putInBundle(Bundle extras) {
        extras.putString(EXTRA, friendlyName);
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** Starts the receiver app, or joins it when it already runs. */
    synchronized Cast.ApplicationConnectionResult launch(String applicationId) {
        boolean launched = !applicationId.equals(appId);
        if (launched) {
            appId = applicationId;
            sessionId = UUID.randomUUID().toString();
            callbacks.clear();
        }
        return new Cast.ApplicationConnectionResult(new Status(0, null), new ApplicationMetadata(appId), sessionId, launched);
    }

    synchronized Status stop(String session) {
        if (session == null || !session.equals(sessionId)) {
            return new Status(2001, "No session " + session);
        }
        appId = null;
        sessionId = null;
        callbacks.clear();
        return new Status(0, null);
    }

    /**
     * The receiver app sends a message: it reaches the sender's callback for the namespace on the main
     * thread. False when no sender listens on it.
     */
    public static boolean receive(final String namespace, final String message) {
        final Cast.MessageReceivedCallback callback = device.callbacks.get(namespace);
        if (callback == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessageReceived(device, namespace, message));
        return true;
    }
}
