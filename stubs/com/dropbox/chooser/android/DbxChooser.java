package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the Dropbox Chooser (DbxChooser(appKey), forResultType, launch). Launching starts
 * the Dropbox app's chooser intent for a result with request code 0, the code the callers'
 * onActivityResult handles: the intent's action is the result type's ({@link ResultType}), its
 * extra {@link #EXTRA_APP_KEY} the app key. The Dropbox app answers with RESULT_OK and the chosen
 * file's link and name ({@link Result}); where it isn't installed (here, under Robolectric) the
 * started intent is only recorded, and a test answers it.
 */
public final class DbxChooser {
    public static final String EXTRA_APP_KEY = "com.dropbox.android.extra.APP_KEY";
    /**
     * This is fixed at 0, unlike the library, whose launch takes the request code from its caller.
     */
    static final int REQUEST_CODE = 0;

    private final String appKey;
    private ResultType resultType = ResultType.DIRECT_LINK;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    /**
     * This returns nothing, whereas the library's forResultType returns the chooser so calls can
     * be chained.
     */
    public void forResultType(ResultType type) {
        resultType = type;
    }

    public void launch(ActivityLauncher launcher) {
        launcher.start();
    }

    public void launch(SupportFragmentLauncher launcher) {
        launcher.start();
    }

    Intent intent() {
        return new Intent(resultType.action).putExtra(EXTRA_APP_KEY, appKey);
    }

    /**
     * The result type (DbxChooser.ResultType); each type is asked for with its own intent action
     * to the Dropbox app.
     */
    public enum ResultType {
        DIRECT_LINK("com.dropbox.android.intent.action.GET_DIRECT");

        final String action;

        ResultType(String action) {
            this.action = action;
        }
    }

    /**
     * The chooser's launcher from an Activity: starts the chooser's intent for a result (request
     * code 0) from that activity.
     */
    public static final class ActivityLauncher {
        private final DbxChooser chooser;
        private final Activity activity;

        public ActivityLauncher(DbxChooser chooser, Activity activity) {
            this.chooser = chooser;
            this.activity = activity;
        }

        void start() {
            activity.startActivityForResult(chooser.intent(), REQUEST_CODE);
        }
    }

    /**
     * The chooser's launcher from a (support) Fragment: starts the chooser's intent for a result
     * (request code 0), which comes back to that fragment's onActivityResult.
     */
    public static final class SupportFragmentLauncher {
        private final DbxChooser chooser;
        private final Fragment fragment;

        public SupportFragmentLauncher(DbxChooser chooser, Fragment fragment) {
            this.chooser = chooser;
            this.fragment = fragment;
        }

        void start() {
            fragment.startActivityForResult(chooser.intent(), REQUEST_CODE);
        }
    }

    /**
     * The chooser's result (DbxChooser.Result(intent): getLink, getName). The Dropbox app's answer
     * carries the chosen file's link as a Uri in the extra {@link #EXTRA_LINK} and its file name as
     * a String in {@link #EXTRA_NAME} (names chosen for this stand-in).
     */
    public static final class Result {
        public static final String EXTRA_LINK = "com.dropbox.android.extra.LINK";
        public static final String EXTRA_NAME = "com.dropbox.android.extra.NAME";

        private final Uri link;
        private final String name;

        public Result(Intent data) {
            link = data.getParcelableExtra(EXTRA_LINK);
            name = data.getStringExtra(EXTRA_NAME);
        }

        public Uri getLink() {
            return link;
        }

        public String getName() {
            return name;
        }
    }
}
