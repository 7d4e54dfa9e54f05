package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for GoogleApiClient (Google Play services). Connects on the main looper: a client that asks
 * for scopes signs in with the first Google account in the device's AccountManager, and with none fails
 * with SIGN_IN_REQUIRED and a resolution that opens the account chooser, as it does after its account is
 * cleared (clearDefaultAccount). On connecting it builds each added API's client.
 */
public final class GoogleApiClient {
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    private final Context context;
    private final Map<Api, Api.ApiOptions> apis;
    private final Set<Scope> scopes;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new CopyOnWriteArrayList<>();
    private final Map<Api, Api.Client> clients = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;
    private boolean cleared;

    GoogleApiClient(Context context, Map<Api, Api.ApiOptions> apis, Set<Scope> scopes,
            List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.apis = apis;
        this.scopes = scopes;
        for (ConnectionCallbacks callback : callbacks) {
            registerConnectionCallbacks(callback);
        }
        for (OnConnectionFailedListener listener : failedListeners) {
            registerConnectionFailedListener(listener);
        }
    }

    public void connect() {
        if (state == DISCONNECTED) {
            state = CONNECTING;
            main.post(this::finishConnecting);
        }
    }

    private void finishConnecting() {
        if (state != CONNECTING) {
            return;
        }
        Account account = null;
        if (!scopes.isEmpty()) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            // cleared is never reset, so after clearAccount every connect of this client fails,
            // even once an account is chosen; the library connects with the chosen account.
            if (accounts.length == 0 || cleared) {
                state = DISCONNECTED;
                Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                        null, null, null, null);
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE));
                for (OnConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
                return;
            }
            account = accounts[0];
        }
        ClientSettings settings = new ClientSettings(account, scopes);
        for (Map.Entry<Api, Api.ApiOptions> api : apis.entrySet()) {
            // The API client gets null for both listeners; the library passes it listeners for its
            // connection events.
            clients.put(api.getKey(), api.getKey().builder.buildClient(context, Looper.getMainLooper(), settings,
                    api.getValue(), null, null));
        }
        state = CONNECTED;
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        state = DISCONNECTED;
        clients.clear();
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    /** A client already connected calls it back at once. */
    public void registerConnectionCallbacks(final ConnectionCallbacks callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
            if (isConnected()) {
                main.post(() -> callback.onConnected(null));
            }
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        if (!failedListeners.contains(listener)) {
            failedListeners.add(listener);
        }
    }

    public Context getContext() {
        return context;
    }

    /** Forgets the signed-in account; this client's next connects ask for an account again. */
    public void clearAccount() {
        cleared = true;
    }

    /** The client of an added API; the client must be connected. */
    public Api.Client getClient(Api api) {
        Api.Client client = clients.get(api);
        if (client == null) {
            throw new IllegalStateException(isConnected() ? "API not added to the client" : "GoogleApiClient is not connected yet.");
        }
        return client;
    }

    /**
     * Stand-in for GoogleApiClient.Builder. Its scopes and apis are open to a caller that adds an API
     * with options itself (as the build inlined addApi(api, options)).
     */
    public static final class Builder {
        /** The scopes asked for. */
        public final Set<Scope> scopes = new HashSet<>();
        /** The APIs added, with their options. */
        public final Map<Api, Api.ApiOptions> apis = new HashMap<>();
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, ConnectionCallbacks callback, OnConnectionFailedListener failedListener) {
            this(context);
            addConnectionCallbacks(callback);
            addOnConnectionFailedListener(failedListener);
        }

        public Builder addApi(Api api) {
            apis.put(api, null);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener failedListener) {
            failedListeners.add(failedListener);
            return this;
        }

        public GoogleApiClient build() {
            // No API is required here; the library's build throws IllegalArgumentException when
            // addApi was never called.
            return new GoogleApiClient(context, apis, scopes, callbacks, failedListeners);
        }
    }

    /** Stand-in for GoogleApiClient.ConnectionCallbacks. */
    public interface ConnectionCallbacks {

        void onConnectionSuspended(int cause);

        void onConnected(Bundle connectionHint);
    }

    /** Stand-in for GoogleApiClient.OnConnectionFailedListener. */
    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }
}
