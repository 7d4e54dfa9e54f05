package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.b.ag;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

/**
 * Builds the plus client from the client settings and the given options.
 */
final class PlusClientBuilder implements Api.ClientBuilder {

    @Override
    public final int getPriority() {
        // Constant returned to the API framework for this client builder.
        return 2;
    }

    /**
     * Options may be null, in which case an empty PlusOptions is used so the scope set is never null.
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
            Object optionsObject, GoogleApiClient.ConnectionCallbacks connectedListener,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options arrive untyped; anything other than a PlusOptions or null fails this cast with
        // ClassCastException.
        PlusOptions options = (PlusOptions) optionsObject;
        // The byte constructor is used because the no-argument constructor is private.
        if (options == null) {
            options = new PlusOptions((byte) 0);
        }

        // Both package-name arguments take the calling package, and the second String array is
        // always empty.
        return new com.google.android.gms.plus.internal.g(context, looper, clientSettings, new PlusSession(
                clientSettings.getAccount().name, ag.a(clientSettings.getRequiredScopes()),
                options.b.toArray(new String[0]), new String[0], context.getPackageName(),
                context.getPackageName(), new PlusCommonExtras()), connectedListener,
                connectionFailedListener);
    }
}
