package com.c.a.a;

import android.app.Activity;

/**
 * Stand-in for the Dropbox Chooser's launcher from an Activity: starts the chooser's intent for
 * a result (request code 0) from that activity.
 */
public final class j {
    private final i chooser;
    private final Activity activity;

    public j(i chooser, Activity activity) {
        this.chooser = chooser;
        this.activity = activity;
    }

    void start() {
        activity.startActivityForResult(chooser.intent(), i.REQUEST_CODE);
    }
}
