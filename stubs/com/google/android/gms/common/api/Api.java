package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

/** Stand-in for Api (Google Play services): an API a client can be built with. */
public final class Api {
    final ClientBuilder builder;
    /** The scopes the API brings along when it is added to a builder: none for the stand-in's APIs. */
    public final List<Scope> scopes = Collections.emptyList();

    public Api(ClientBuilder builder) {
        this.builder = builder;
    }

    /** An API whose client is made from the context and the options alone. */
    public Api(final BiFunction<Context, Object, Client> client) {
        this(new ClientBuilder() {
            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                    GoogleApiClient.ConnectionCallbacks connectedListener,
                    GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
                return client.apply(context, options);
            }
        });
    }

    /** Stand-in for Api.ApiOptions: the options an API is added with. */
    public interface ApiOptions {
    }

    /** Stand-in for Api.Client: the connection one API keeps inside a GoogleApiClient. */
    public interface Client {
    }

    /** Stand-in for Api's client builder: makes an API's client when a GoogleApiClient connects. */
    public interface ClientBuilder {

        int getPriority();

        Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                GoogleApiClient.ConnectionCallbacks connectedListener,
                GoogleApiClient.OnConnectionFailedListener connectionFailedListener);
    }
}
