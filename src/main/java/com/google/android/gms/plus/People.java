package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Maps a connected client to its Person; no other contract is declared here.
 */
public interface People {

    /**
     * Declares nothing about a client that is not connected.
     */
    com.google.android.gms.plus.model.people.Person getCurrentPerson(GoogleApiClient client);
}
