package com.google.android.gms.plus.internal;

/** Stand-in for PlusSession (Google Play services): the account the Plus client works for. */
public final class PlusSession {
    public final String accountName;

    public PlusSession(String accountName, String[] scopes, String[] visibleActions, String[] requiredFeatures,
            String packageName, String callingPackageName, PlusCommonExtras extras) {
        // Only the account name is kept; every other argument is ignored.
        this.accountName = accountName;
    }
}
