package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.b.ag;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.internal.l;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

/**
 * Builds the plus client from the client settings and the given options.
 */
final class e implements j {

    @Override
    public final int a() {
        // Constant returned to the API framework for this client builder.
        return 2;
    }

    /**
     * Options may be null, in which case an empty f is used so the scope set is never null.
     */
    @Override
    public final com.google.android.gms.common.api.h a(Context context, Looper looper, l clientSettings,
            Object optionsObject, p connectedListener,
            r connectionFailedListener) {
        f options = (f) optionsObject;
        if (options == null) {
            options = new f((byte) 0);
        }

        // Both package-name arguments take the calling package, and the second String array is
        // always empty.
        return new com.google.android.gms.plus.internal.g(context, looper, clientSettings, new PlusSession(
                clientSettings.a().name, ag.a(clientSettings.c),
                options.b.toArray(new String[0]), new String[0], context.getPackageName(),
                context.getPackageName(), new PlusCommonExtras()), connectedListener,
                connectionFailedListener);
    }
}
