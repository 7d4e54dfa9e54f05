package com.google.android.gms.plus.model.people;

/**
 * Read-only accessors; each boolean appears to pair with the value getter before it.
 */
public interface Person {

    AgeRange d();

    boolean e();

    String f();

    boolean g();

    String h();

    boolean i();

    int j();

    boolean k();

    String l();

    boolean m();

    Image n();

    boolean o();

    Name p();

    boolean q();
}
