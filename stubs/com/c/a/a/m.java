package com.c.a.a;

/**
 * Stand-in for the Dropbox Chooser's result type (DbxChooser.ResultType); each type is asked for
 * with its own intent action to the Dropbox app.
 */
public enum m {
    DIRECT_LINK("com.dropbox.android.intent.action.GET_DIRECT");

    final String action;

    m(String action) {
        this.action = action;
    }
}
