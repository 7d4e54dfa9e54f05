/*
 * A person's image: its URL, and whether it has one.
 */
package com.google.android.gms.plus.model.people;

public interface Image {

    String getUrl();

    boolean hasUrl();
}
