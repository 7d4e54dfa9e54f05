package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.l;

import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

/** Stand-in for Api (Google Play services): an API a client can be built with. */
public final class c_2 {
    final j builder;
    /** The scopes the API brings along when it is added to a builder: none for the stand-in's APIs. */
    public final List<Scope> c = Collections.emptyList();

    public c_2(j builder) {
        this.builder = builder;
    }

    /** An API whose client is made from the context and the options alone. */
    public c_2(final BiFunction<Context, Object, h> client) {
        this(new j() {
            @Override
            public int a() {
                return 0;
            }

            @Override
            public h a(Context context, Looper looper, l clientSettings, Object options, p connectedListener,
                    r connectionFailedListener) {
                return client.apply(context, options);
            }
        });
    }
}
