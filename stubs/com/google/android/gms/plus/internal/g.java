package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.internal.l;
import com.google.android.gms.plus.a.a.a_2;

/** Stand-in for the Plus API's client (Google Play services): works for the session's account. */
public final class g implements h {
    public final PlusSession session;

    public g(Context context, Looper looper, l clientSettings, PlusSession session, p connectedListener,
            r connectionFailedListener) {
        this.session = session;
    }

    /** The current person: the signed-in account's. */
    public a_2 a() {
        return new PersonEntity(session.accountName);
    }
}
