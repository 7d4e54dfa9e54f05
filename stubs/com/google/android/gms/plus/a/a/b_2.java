package com.google.android.gms.plus.a.a;

/** Stand-in for Person.AgeRange (Google Play services). */
public interface b_2 {

    /** getMax */
    int d();

    /** getMin */
    int e();
}
