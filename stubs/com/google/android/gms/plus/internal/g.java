package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for the Plus API's client (Google Play services), under the short name the first commit's
 * PlusClientBuilder builds it by: works for the session's account.
 */
public final class g implements Api.Client {
    public final PlusSession session;

    public g(Context context, Looper looper, ClientSettings clientSettings, PlusSession session,
            GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Callbacks are dropped; Play services calls them on connecting.
        this.session = session;
    }

    /** The signed-in account's person. */
    public Person getCurrentPerson() {
        return new PersonEntity(session.accountName);
    }
}
