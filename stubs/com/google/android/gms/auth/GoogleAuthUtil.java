package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for GoogleAuthUtil (Google Play services): tokens for the device's Google accounts. */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /** A token made from the account and the scope; the account must be on the device */
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException, IOException {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName)) {
                try {
                    // Unlike Google's tokens, this one is the same on every call and never
                    // expires.
                    byte[] digest = MessageDigest.getInstance("SHA-256")
                            .digest((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8));
                    return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                } catch (NoSuchAlgorithmException e) {
                    throw new IOException(e);
                }
            }
        }
        throw new GoogleAuthException("BadUsername: no Google account " + accountName + " on this device");
    }
}
