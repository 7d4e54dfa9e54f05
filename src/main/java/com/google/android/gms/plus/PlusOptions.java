/*
 * Options that PlusClientBuilder reads; it copies set b into the session it builds, and uses an
 * empty instance when given none.
 */
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

/**
 * Options used when building the plus client.
 */
public final class PlusOptions implements com.google.android.gms.common.api.Api.ApiOptions {
    final String a = null;
    final Set<String> b = new HashSet<String>();

    private PlusOptions() {
    }

    /**
     * Package-level route to the private constructor; the byte is never read.
     */
    PlusOptions(byte ignored) {
        this();
    }
}
