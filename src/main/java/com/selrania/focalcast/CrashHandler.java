/*
 * Uncaught-exception handler that writes a crash flag to the default preferences. When
 * MainActivity has a restart intent and the application has not already crashed, it schedules that
 * intent to fire shortly afterwards. It then exits the process with status 2.
 */
package com.selrania.focalcast;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    final FocalCastApplication application;

    CrashHandler(FocalCastApplication application) {
        this.application = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        FocalCastApplication app = application;
        ex.printStackTrace();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FocalCastApplication.appContext);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("crashed", true);
        // commit writes synchronously, so the flag is stored before System.exit ends the process.
        edit.commit();
        new StringBuilder("Handling uncaught exception - crash = ").append(prefs.getBoolean("crashed", false));

        if (MainActivity.restartIntent != null && !app.crashed) {
            AlarmManager mgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // The alarm fires 20 ms from now in wall-clock time. RTC does not wake a sleeping
            // device.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 20, MainActivity.restartIntent);
        }

        System.exit(2);
    }
}
