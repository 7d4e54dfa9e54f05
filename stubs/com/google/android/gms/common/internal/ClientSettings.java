package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** Stand-in for ClientSettings (Google Play services): the account and scopes a client connects with. */
public final class ClientSettings {
    private final Account account;
    private final Set<Scope> scopes;

    public ClientSettings(Account account, Set<Scope> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    /** The signed-in account, or null for APIs that need none. */
    public Account getAccount() {
        return account;
    }

    /** The scopes asked for. */
    public Set<Scope> getRequiredScopes() {
        return scopes;
    }
}
