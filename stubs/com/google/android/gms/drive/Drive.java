package com.google.android.gms.drive;

/** Stand-in for Drive (Google Play services) under its real name: the same objects as a_2's. */
public final class Drive {
    public static final com.google.android.gms.common.api.c_2 API = a_2.f;
    public static final com.google.android.gms.common.api.Scope SCOPE_FILE = a_2.b;
    public static final a_2.DriveApi DriveApi = a_2.h;

    private Drive() {
    }
}
