/*
 * A person's profile; each getter is paired with a has-method, and People.getCurrentPerson returns
 * one of these for a connected client.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

    AgeRange getAgeRange();

    boolean hasAgeRange();

    String getBirthday();

    boolean hasBirthday();

    String getDisplayName();

    boolean hasDisplayName();

    int getGender();

    boolean hasGender();

    String getId();

    boolean hasId();

    Image getImage();

    boolean hasImage();

    Name getName();

    boolean hasName();
}
