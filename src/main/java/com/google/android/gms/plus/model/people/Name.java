/*
 * A person's name: family, given and formatted forms.
 */
package com.google.android.gms.plus.model.people;

public interface Name {

    String getFamilyName();

    boolean hasFamilyName();

    String getFormatted();

    String getGivenName();

    boolean hasGivenName();
}
