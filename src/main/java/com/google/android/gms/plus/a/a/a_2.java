package com.google.android.gms.plus.a.a;

/**
 * Read-only accessors; each boolean appears to pair with the value getter before it.
 */
public interface a_2 {

    b_2 d();

    boolean e();

    String f();

    boolean g();

    String h();

    boolean i();

    int j();

    boolean k();

    String l();

    boolean m();

    c_2 n();

    boolean o();

    d p();

    boolean q();
}
