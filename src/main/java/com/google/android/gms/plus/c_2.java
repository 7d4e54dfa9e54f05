package com.google.android.gms.plus;

import com.google.android.gms.common.api.n;

/**
 * Maps a connected client to an a_2 value; no other contract is declared here.
 */
public interface c_2 {

    com.google.android.gms.plus.a.a.a_2 a(n client);
}
