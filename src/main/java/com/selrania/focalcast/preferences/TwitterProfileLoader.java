/*
 * Fills a TwitterPreference's profile views from stored values, using AsyncTask only for its
 * main-thread callbacks. onPreExecute loads the activity-private preferences and starts the image
 * load. doInBackground does no work. onPostExecute then writes the name and the "@"-prefixed
 * screen name and asks for a rebind.
 */
package com.selrania.focalcast.preferences;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;

final class TwitterProfileLoader extends AsyncTask {
    final TwitterPreference preference;

    TwitterProfileLoader(TwitterPreference preference) {
        this.preference = preference;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        try {
            this.preference.nameView.setText(this.preference.prefs.getString("twitter_username", ""));
            // Example: a stored screen name of abc shows as "@abc", while a missing one shows just
            // "@".
            this.preference.screenNameView.setText("@" + this.preference.prefs.getString("twitter_screenname", ""));
            this.preference.notifyChanged();
        } catch (NullPointerException ex) { ex.printStackTrace(); }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // This must run before onPostExecute, which reads these preferences through the same
        // field.
        this.preference.prefs = ((Activity) this.preference.getContext()).getPreferences(Context.MODE_PRIVATE);
        // A missing IMAGE_URL passes an empty string to the image loader.
        ImageLoader.getInstance().displayImage(this.preference.prefs.getString("IMAGE_URL", ""), this.preference.profileImage);
    }
}
