package com.c.a.a;

import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Dropbox Chooser's Result (DbxChooser.Result(intent): getLink, getName). The
 * Dropbox app's answer carries the chosen file's link as a Uri in the extra {@link #EXTRA_LINK}
 * and its file name as a String in {@link #EXTRA_NAME} (names chosen for this stand-in).
 */
public final class l {
    public static final String EXTRA_LINK = "com.dropbox.android.extra.LINK";
    public static final String EXTRA_NAME = "com.dropbox.android.extra.NAME";

    private final Uri link;
    private final String name;

    public l(Intent data) {
        link = data.getParcelableExtra(EXTRA_LINK);
        name = data.getStringExtra(EXTRA_NAME);
    }

    public Uri a() {
        return link;
    }

    public String b() {
        return name;
    }
}
