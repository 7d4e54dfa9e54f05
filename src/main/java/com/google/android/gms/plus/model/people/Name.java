package com.google.android.gms.plus.model.people;

/**
 * Read-only accessors with no further contract declared here.
 */
public interface Name {

    String d();

    boolean e();

    String f();

    String g();

    boolean h();
}
