/*
 * Handles the dialog's connect button by opening a wireless display picker. It tries three intents
 * in turn: a vendor picker action, the platform's wireless display settings and another vendor's
 * configuration screen. It moves on to the next one only when startActivity throws, as it does
 * when no activity handles the action. If all three fail, a long warning snackbar points the user
 * to settings and a warning is logged with the device name.
 */
package com.selrania.focalcast.airplay.dialog;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.Snackbar.SnackbarDuration;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

final class ConnectClickListener implements View.OnClickListener {
    final RouteChooserDialog dialog;

    ConnectClickListener(RouteChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final RouteChooserDialog r = dialog;
        // The event is recorded before any intent is tried, so it counts presses rather than
        // successful launches.
        FocalCastApplication.sendEvent("Dialog", "Connect to Display", "ACCEPTED");
        try {
            r.activity.startActivity(new Intent("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG"));
        } catch (Exception e) {
            try {
                r.activity.startActivity(new Intent("android.settings.WIFI_DISPLAY_SETTINGS"));
            } catch (Exception e2) {
                try {
                    r.activity.startActivity(new Intent("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL"));
                } catch (Exception e3) {
                    Snackbar snackbar = Snackbar.with(r.activity);
                    snackbar.color(r.activity.getResources().getColor(R.color.warning_color));
                    snackbar.duration(SnackbarDuration.LENGTH_LONG);
                    snackbar.text("Access Wireless Screen Mirroring through settings.");
                    SnackbarManager.show(snackbar);
                    Crashlytics.log(Log.WARN, "No proper intent for WIFI_DEISPLAY settings", Build.DEVICE);
                }

            }
        }
        // The dialog closes whether a picker opened or only the snackbar appeared.
        r.dismiss();
    }
}
