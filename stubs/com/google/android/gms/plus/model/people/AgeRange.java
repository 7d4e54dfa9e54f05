package com.google.android.gms.plus.model.people;

/** Stand-in for Person.AgeRange (Google Play services). */
public interface AgeRange {

    int getMax();

    int getMin();
}
