package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for GoogleApiClient.Builder (Google Play services). */
public final class o {
    /** The scopes asked for. */
    public final Set<Scope> a = new HashSet<>();
    /** The APIs added, with their options. */
    public final Map<c_2, g> b = new HashMap<>();
    private final Context context;
    private final List<p> callbacks = new ArrayList<>();
    private final List<r> failedListeners = new ArrayList<>();

    public o(Context context) {
        this.context = context;
    }

    public o(Context context, p callback, r failedListener) {
        this(context);
        a(callback);
        a(failedListener);
    }

    /** addApi */
    public o a(c_2 api) {
        b.put(api, null);
        return this;
    }

    /** addScope */
    public o a(Scope scope) {
        a.add(scope);
        return this;
    }

    /** addConnectionCallbacks */
    public o a(p callback) {
        callbacks.add(callback);
        return this;
    }

    /** addOnConnectionFailedListener */
    public o a(r failedListener) {
        failedListeners.add(failedListener);
        return this;
    }

    /** build */
    public n b() {
        return new n(context, b, a, callbacks, failedListeners);
    }
}
