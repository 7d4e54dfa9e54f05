package com.google.android.gms.b;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Stand-in for a Google Play services internal helper (under its short name, which the first commit's
 * PlusClientBuilder calls): the strings of a set of scopes.
 */
public final class ag {

    private ag() {
    }

    public static String[] a(Set<Scope> scopes) {
        return scopes.stream().map(Scope::toString).toArray(String[]::new);
    }
}
