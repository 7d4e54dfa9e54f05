package com.google.android.gms.plus.a.a;

/**
 * Read-only accessors with no further contract declared here.
 */
public interface d {

    String d();

    boolean e();

    String f();

    String g();

    boolean h();
}
