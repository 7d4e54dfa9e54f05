package com.google.android.gms.plus.internal;

/** Stand-in for PlusCommonExtras (Google Play services): extras of a Plus session; the stand-in has none. */
public final class PlusCommonExtras {
}
