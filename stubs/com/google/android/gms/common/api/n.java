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
import com.google.android.gms.common.internal.l;

import java.util.HashMap;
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
public final class n {
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    private final Context context;
    private final Map<c_2, g> apis;
    private final Set<Scope> scopes;
    private final List<p> callbacks = new CopyOnWriteArrayList<>();
    private final List<r> failedListeners = new CopyOnWriteArrayList<>();
    private final Map<c_2, h> clients = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;
    private boolean cleared;

    n(Context context, Map<c_2, g> apis, Set<Scope> scopes, List<p> callbacks, List<r> failedListeners) {
        this.context = context;
        this.apis = apis;
        this.scopes = scopes;
        for (p callback : callbacks) {
            a(callback);
        }
        for (r listener : failedListeners) {
            a(listener);
        }
    }

    /** connect */
    public void b() {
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
            if (accounts.length == 0 || cleared) {
                state = DISCONNECTED;
                Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                        null, null, null, null);
                ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        PendingIntent.getActivity(context, 0, chooser, PendingIntent.FLAG_IMMUTABLE));
                for (r listener : failedListeners) {
                    listener.a(result);
                }
                return;
            }
            account = accounts[0];
        }
        l settings = new l(account, scopes);
        for (Map.Entry<c_2, g> api : apis.entrySet()) {
            clients.put(api.getKey(), api.getKey().builder.a(context, Looper.getMainLooper(), settings,
                    api.getValue(), null, null));
        }
        state = CONNECTED;
        for (p callback : callbacks) {
            callback.a((Bundle) null);
        }
    }

    /** disconnect */
    public void c() {
        state = DISCONNECTED;
        clients.clear();
    }

    /** isConnected */
    public boolean d() {
        return state == CONNECTED;
    }

    /** isConnecting */
    public boolean e() {
        return state == CONNECTING;
    }

    /** registerConnectionCallbacks: a client already connected calls it back at once */
    public void a(final p callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
            if (d()) {
                main.post(() -> callback.a((Bundle) null));
            }
        }
    }

    /** unregisterConnectionCallbacks */
    public void b(p callback) {
        callbacks.remove(callback);
    }

    /** registerConnectionFailedListener */
    public void a(r listener) {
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
    public h getClient(c_2 api) {
        h client = clients.get(api);
        if (client == null) {
            throw new IllegalStateException(d() ? "API not added to the client" : "GoogleApiClient is not connected yet.");
        }
        return client;
    }
}
