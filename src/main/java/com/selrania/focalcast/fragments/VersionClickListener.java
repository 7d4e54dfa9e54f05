/*
 * Click handler for the version preference that advances the shared retry counter only once the
 * counter has reached ten, and resets it to 0 otherwise.
 */
package com.selrania.focalcast.fragments;

import android.preference.Preference;
import android.widget.Toast;

import com.selrania.focalcast.FocalCastApplication;

final class VersionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    VersionClickListener(SettingsFragment _this) {
        owner = _this;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (FocalCastApplication.retryCount >= 10) {
            FocalCastApplication.retryCount++;
            new StringBuilder("Debug on = ").append(FocalCastApplication.retryCount);
            FocalCastApplication.isDebug();
            // From 10, two clicks give 11 and then 12; at 12 debugMode turns on and a toast shows.
            // Later clicks pass 12 without that effect.
            if (FocalCastApplication.retryCount == 12) {
                FocalCastApplication.debugMode = true;
                Toast.makeText(owner.getActivity(), "Version 1.1.3", Toast.LENGTH_LONG).show();
            }
        } else {
            FocalCastApplication.retryCount = 0;
        }

        return false;
    }
}
