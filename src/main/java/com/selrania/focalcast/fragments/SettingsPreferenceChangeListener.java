/*
 * Runs on each settings change. It logs the new value as an analytics event and, when
 * SettingsFragment is active, refreshes the Google Play account view or offers a restart if the
 * preference needs one. It then rewrites the preference's summary. Returning true lets every
 * change be saved.
 */
package com.selrania.focalcast.fragments;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

/**
 * PreferenceChangeListener from Settings
 */
final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value;
        if (newValue instanceof Boolean) {
            value = Boolean.toString((Boolean)newValue);
        } else {
            // Any non-Boolean value goes through toString, so newValue must not be null.
            value = newValue.toString();
        }
        FocalCastApplication.sendEvent("Settings", preference.getKey(), value);

        if (SettingsFragment.isGooglePlusPreference(preference) && SettingsFragment.isActive) {
            ((com.selrania.focalcast.preferences.GooglePlayAccount) preference).setupView();
        }
        // Binding on start runs before isActive, so only the user's changes offer the restart.
        if (SettingsFragment.isActive && SettingsFragment.isRestartRequired(preference)) {
            SettingsFragment.showRestartDialog();
        }

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // A list shows the entry label for the chosen value as its summary; an unknown value
            // gives index -1 and clears the summary.
            int prefIndex = listPreference.findIndexOfValue(value);
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
        } else if (preference instanceof  SwitchPreference) {
            // Switches choose between enabled and disabled summaries by key for three known keys;
            // any other switch gets the nil string.
            int summaryId = R.string.nil;
            Boolean checked = Boolean.parseBoolean(value);
            if (preference.getKey().equals(SettingsFragment.appContext.getString(R.string.pref_shownext_key))) {
                if (checked) {
                    summaryId = R.string.pref_autoscroll_enabled;
                } else {
                    summaryId = R.string.pref_autoscroll_disabled;
                }
            } else if (preference.getKey().equals(SettingsFragment.appContext.getString(R.string.pref_navlock_key))) {
                if (checked) {
                    summaryId = R.string.pref_navlock_enabled;
                } else {
                    summaryId = R.string.pref_navlock_disabled;
                }
            } else if (preference.getKey().equals("connectdialog")) {
                if (checked) {
                    summaryId = R.string.pref_connect_dialog_enabled;
                } else {
                    summaryId = R.string.pref_connect_dialog_disabled;
                }
            }
            value = SettingsFragment.appContext.getString(summaryId);
            preference.setSummary(summaryId);
        } else {
            // Any other preference shows its raw value as its summary.
            preference.setSummary(value);
        }
        return true;
    }
}
