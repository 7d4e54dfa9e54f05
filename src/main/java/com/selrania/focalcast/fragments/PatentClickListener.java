/*
 * Counts clicks on the patent preference in the shared application retry counter and enables the
 * version preference at ten clicks.
 */
package com.selrania.focalcast.fragments;

import android.preference.Preference;

import com.selrania.focalcast.FocalCastApplication;

final class PatentClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment owner;

    PatentClickListener(SettingsFragment _this) {
        owner = _this;
    }

    // The tenth click enables the version preference, the eleventh resets the counter
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        new StringBuilder("patentpending click ").append(FocalCastApplication.retryCount);
        // At 12, a value the version listener sets, the counter neither grows nor resets here; at
        // 11 it falls through and resets to 0.
        if (FocalCastApplication.retryCount >= 11) {
        } else {
            if (++FocalCastApplication.retryCount == 10) {
                owner.findPreference("version").setEnabled(true);
            }
        }
        if (FocalCastApplication.retryCount == 11) {
            FocalCastApplication.retryCount = 0;
        }

        return false;
    }
}
