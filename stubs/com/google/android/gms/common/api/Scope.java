package com.google.android.gms.common.api;

/** Stand-in for Scope (Google Play services): an OAuth scope a client asks for. */
public final class Scope {
    /**
     * Without equals, two Scopes of one uri are distinct here; the library's are equal.
     */
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
