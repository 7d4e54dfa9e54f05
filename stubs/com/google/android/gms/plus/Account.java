package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.internal.g;

/** Stand-in for Account, the type of Plus.AccountApi (Google Play services): the signed-in account. */
public final class Account {

    Account() {
    }

    /** The client's next connect asks for an account again. */
    public void clearDefaultAccount(GoogleApiClient client) {
        client.clearAccount();
    }

    public String getAccountName(GoogleApiClient client) {
        return ((g) client.getClient(Plus.API)).session.accountName;
    }
}
