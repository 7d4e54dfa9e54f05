package com.google.android.gms.common.internal;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/** Stand-in for ClientSettings (Google Play services): the account and scopes a client connects with. */
public final class l {
    private final Account account;
    /** The scopes asked for. */
    public final Set<Scope> c;

    public l(Account account, Set<Scope> scopes) {
        this.account = account;
        this.c = scopes;
    }

    /** getAccount: the signed-in account, or null for APIs that need none */
    public Account a() {
        return account;
    }
}
