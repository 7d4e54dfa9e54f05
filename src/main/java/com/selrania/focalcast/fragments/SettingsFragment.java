/*
 * Settings screen built on a preference fragment. onCreate inflates xml/preferences through hidden
 * PreferenceManager methods reached by reflection. onStart, only when that worked, fills in the
 * version summary and binds the shared change listener and two click listeners. Static state is
 * shared with the helper listeners: isActive is true only between the end of onStart and the next
 * onCreateView or onPause, and appContext holds the activity for the restart dialog. When the app
 * reports debug mode, a menu can toggle premium, refresh the sign-in UI or throw.
 */
package com.selrania.focalcast.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selrania.focalcast.BaseSignInActivity;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;
import com.selrania.focalcast.pdf.NullGuardException;
import com.selrania.focalcast.preferences.GooglePlayAccount;
import com.selrania.focalcast.utilities.BasePreferenceFragment;

import java.lang.reflect.Method;

public final class SettingsFragment extends BasePreferenceFragment {
    static boolean isActive = false;
    /**
     * Set to the current activity at the end of each onCreate; showRestartDialog builds its dialog
     * on it, so onCreate must have run first.
     */
    static Context appContext;
    private static Preference.OnPreferenceChangeListener preferenceChangeListener = new SettingsPreferenceChangeListener();

    /**
     * Compares the key with three literals, so the preference must have a non-null key.
     */
    static boolean isRestartRequired(Preference preference) {
        return preference.getKey().equals("transition_length") || preference.getKey().equals("navlock")
                || preference.getKey().equals("cachesize");
    }

    /**
     * Attaches the shared listener, then calls it at once with the stored value: a boolean
     * defaulting to true for switches, otherwise a string defaulting to an empty string. The
     * listener therefore handles the current value at bind time as well as later changes.
     */
    private static void bindPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        if (preference instanceof SwitchPreference) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
            Boolean isEnabled = preferences.getBoolean(preference.getKey(), true);
            preferenceChangeListener.onPreferenceChange(preference, isEnabled);

        } else {
            // getString throws ClassCastException if the key holds a non-string value, so every
            // non-switch preference bound here must store strings.
            preferenceChangeListener.onPreferenceChange(preference, PreferenceManager.
                    getDefaultSharedPreferences(preference.getContext()).
                    getString(preference.getKey(), ""));
        }
    }

    /**
     * Shows on whichever activity last ran onCreate, and its single button hands off to
     * RestartClickListener.
     */
    static void showRestartDialog() {
        new AlertDialog.Builder(appContext, R.style.AlertDialogTheme)
                .setMessage(appContext.getString(R.string.restart_required))
                .setPositiveButton(appContext.getString(R.string.affirmative), new RestartClickListener())
                .create().show();
    }

    /**
     * The account preference of xml/preferences, the one refreshGooglePlusPreference refreshes.
     */
    static boolean isGooglePlusPreference(Preference preference) {
        return preference instanceof GooglePlayAccount;
    }

    /**
     * instanceof is false for null, so a missing or differently typed google_plus_preference is
     * skipped.
     */
    public final void refreshGooglePlusPreference() {
        Preference preference = findPreference("google_plus_preference");
        if (preference instanceof GooglePlayAccount) {
            ((GooglePlayAccount) preference).setupView();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FocalCastApplication.sendScreenView("Settings");

        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        // Inflate the preference screen through PreferenceManager's hidden methods
        try {
            // Hidden method signatures can change between platform releases; a reflection
            // failure is printed and leaves the screen empty.
            Method m = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, Integer.TYPE, PreferenceScreen.class);
            m.setAccessible(true);
            PreferenceScreen p = (PreferenceScreen) m.invoke(preferenceManager, getActivity(), R.xml.preferences, getPreferenceScreen());

            m = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            m.setAccessible(true);
            // setPreferences is invoked first; hasPreferences becomes true only if it returns true
            // and the inflated screen is non-null, and otherwise onStart skips all binding.
            if ((Boolean) m.invoke(preferenceManager, p) && p != null) {
                hasPreferences = true;
                // Once the base class has finished init, message 1 is sent to the inherited
                // handler unless one is already queued, so repeated calls do not stack messages.
                if (initDone) {
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after a reflection failure, because that exception is caught above.
        appContext = getActivity();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (FocalCastApplication.isDebug()) {
            inflater.inflate(R.menu.debug_menu_settings, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Cleared on every new view; onStart sets it again once binding is done.
        isActive = false;
        setHasOptionsMenu(true);

        if (FocalCastApplication.isDebug()) {
            getActivity().invalidateOptionsMenu();
        }

        refreshGooglePlusPreference();

        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (FocalCastApplication.isDebug()) {
            switch (item.getItemId()) {
                case R.id.debug_premium_toggle:
                    // Flips pref_is_premium, which reads as false when unset. apply writes to disk
                    // in the background but updates the in-memory values at once, so the toast
                    // shows the new value.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    preferences.edit().putBoolean("pref_is_premium",
                            !preferences.getBoolean("pref_is_premium", false)).apply();
                    Toast.makeText(getActivity(), "Premium is now " + preferences.getBoolean("pref_is_premium"
                            , false), Toast.LENGTH_SHORT).show();

                    break;

                case R.id.debug_update_ui:
                    // The cast assumes the host activity is a BaseSignInActivity; any other host
                    // throws ClassCastException.
                    BaseSignInActivity activity = (BaseSignInActivity) getActivity();

                    activity.onSignInReady();
                    Toast.makeText(getActivity(), "UI has been updated", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.debug_crash:
                    // Raised straight out of the menu handler; nothing here catches it.
                    throw new NullGuardException();

            }
        }

        return super.onOptionsItemSelected(item);

    }

    public final void onPause() {
        super.onPause();
        isActive = false;
    }

    public final void onStart() {
        PackageInfo packageInfo;

        super.onStart();

        // An empty screen (see onCreate) has no preferences to bind.
        if (!hasPreferences) {
            return;
        }

        // The summary is the version name followed by the version code in parentheses.
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            Preference versionPreference = findPreference("version");
            versionPreference.setSummary(versionName + " (" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is only printed, and the binding below
            // still runs.
            e.printStackTrace();
        }

        // Five preferences are bound, two of them by keys read from string resources; a key
        // missing from the screen gives null, and bindPreference then throws.
        bindPreference(findPreference("transition_length"));
        bindPreference(findPreference(getString(R.string.pref_shownext_key)));
        bindPreference(findPreference(getString(R.string.pref_navlock_key)));
        bindPreference(findPreference("connectdialog"));
        bindPreference(findPreference("cachesize"));

        // Both click listeners share FocalCastApplication.retryCount: ten patent clicks enable the
        // version row, and then two version clicks reach 12 and switch debugMode on.
        findPreference("patentpending").setOnPreferenceClickListener(new PatentClickListener(this));
        findPreference("version").setOnPreferenceClickListener(new VersionClickListener(this));

        isActive = true;
    }
}
