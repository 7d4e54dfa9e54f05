package com.selrania.focalcast.fragments;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;

import com.selrania.focalcast.MainActivity;

/**
 * Positive button of the settings' restart dialog: restarts the app, as CrashHandler does, so the
 * changed settings are read again from the start.
 */
final class RestartClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The main screen comes back 20 ms after the process ends.
        if (MainActivity.restartIntent != null) {
            // SettingsFragment.appContext must be set before this dialog is answered.
            AlarmManager mgr = (AlarmManager) SettingsFragment.appContext.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake a sleeping device; the alarm then fires on the next wake.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 20, MainActivity.restartIntent);
        }
        // Without a restart intent the app just ends and stays closed.
        System.exit(0);
    }
}
