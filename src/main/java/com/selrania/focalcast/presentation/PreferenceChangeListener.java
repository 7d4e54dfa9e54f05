/*
 * Keeps the window's fade length in step with settings. Any preference change re-reads
 * "transition_length", which is stored as a string and defaults to 250 ms. A non-numeric value
 * throws NumberFormatException.
 */
package com.selrania.focalcast.presentation;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final PresentationWindow window;

    public PreferenceChangeListener(PresentationWindow presentationWindow) {
        window = presentationWindow;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        window.transitionLength = Integer.parseInt(sharedPreferences.getString("transition_length", "250"));
    }
}
