package com.google.android.gms.plus;

import com.google.android.gms.common.api.n;

/** Stand-in for Plus (Google Play services): the Plus API, People and the account of the signed-in user. */
public final class d {
    /** API: its client builder is e, with options f */
    public static final com.google.android.gms.common.api.c_2 c = new com.google.android.gms.common.api.c_2(new e());
    /** People: getCurrentPerson, built from the signed-in account */
    public static final c_2 g = client -> ((com.google.android.gms.plus.internal.g) client.getClient(c)).a();
    /** AccountApi */
    public static final AccountApi h = new AccountApi();

    private d() {
    }

    public static final class AccountApi {

        /** clearDefaultAccount: the client's next connect asks for an account again */
        public void a(n client) {
            client.clearAccount();
        }

        /** getAccountName */
        public String b(n client) {
            return ((com.google.android.gms.plus.internal.g) client.getClient(c)).session.accountName;
        }
    }
}
