package com.google.android.gms.plus.a.a;

/**
 * Accessor pair of a string value and a boolean flag.
 */
public interface c_2 {

    String d();

    boolean e();
}
