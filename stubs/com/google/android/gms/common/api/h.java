package com.google.android.gms.common.api;

/** Stand-in for Api.Client (Google Play services): the connection one API keeps inside a client. */
public interface h {
}
