package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.plus.internal.g;

/** Stand-in for Plus (Google Play services): the Plus API, People and the account of the signed-in user. */
public final class Plus {
    /** Its client builder is PlusClientBuilder, with options PlusOptions. */
    public static final Api API = new Api(new PlusClientBuilder());
    /** The current person is built from the signed-in account. */
    public static final People PeopleApi = client -> ((g) client.getClient(API)).getCurrentPerson();
    public static final Account AccountApi = new Account();

    private Plus() {
    }
}
