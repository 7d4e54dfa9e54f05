package com.c.a.a;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the Dropbox Chooser's launcher from a (support) Fragment: starts the chooser's
 * intent for a result (request code 0), which comes back to that fragment's onActivityResult.
 */
public final class k {
    private final i chooser;
    private final Fragment fragment;

    public k(i chooser, Fragment fragment) {
        this.chooser = chooser;
        this.fragment = fragment;
    }

    void start() {
        fragment.startActivityForResult(chooser.intent(), i.REQUEST_CODE);
    }
}
