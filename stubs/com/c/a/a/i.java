package com.c.a.a;

import android.content.Intent;

/**
 * Stand-in for the Dropbox Chooser (DbxChooser(appKey), forResultType, launch) under its
 * obfuscated name. Launching starts the Dropbox app's chooser intent for a result with request
 * code 0, the code the callers' onActivityResult handles: the intent's action is the result
 * type's ({@link m}), its extra {@link #EXTRA_APP_KEY} the app key. The Dropbox app answers with
 * RESULT_OK and the chosen file's link and name ({@link l}); where it isn't installed (here, under
 * Robolectric) the started intent is only recorded, and a test answers it.
 */
public final class i {
    public static final String EXTRA_APP_KEY = "com.dropbox.android.extra.APP_KEY";
    static final int REQUEST_CODE = 0;

    private final String appKey;
    private m resultType = m.DIRECT_LINK;

    public i(String appKey) {
        this.appKey = appKey;
    }

    public void a(m type) {
        resultType = type;
    }

    public void a(j launcher) {
        launcher.start();
    }

    public void a(k launcher) {
        launcher.start();
    }

    Intent intent() {
        return new Intent(resultType.action).putExtra(EXTRA_APP_KEY, appKey);
    }
}
