package com.google.android.gms.common.api;

/** Stand-in for Status (Google Play services): the outcome of a call. */
public final class Status implements w {
    /** statusCode; 0 is success */
    public final int g;
    /** statusMessage */
    public final String h;

    public Status(int code, String message) {
        this.g = code;
        this.h = message;
    }

    /** isSuccess */
    public boolean a() {
        return g <= 0;
    }

    @Override
    public Status e() {
        return this;
    }
}
