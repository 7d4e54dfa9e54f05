/*
 * Handles the warning dialog's button by saving the checkbox's checked state as the boolean
 * preference show_airplay_warning in the default shared preferences, then dismissing the dialog.
 */
package com.selrania.focalcast.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

final class AirPlayWarningClickListener implements View.OnClickListener {

    final AirPlayWarningDialog dialog;

    AirPlayWarningClickListener(AirPlayWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        boolean doNotShow = dialog.doNotShowCheckBox.isChecked();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).edit();
        if(editor != null){
            // apply writes in the background, so the dismiss below does not wait on storage.
            editor.putBoolean("show_airplay_warning", doNotShow).apply();
        }
        dialog.dismiss();
    }
}
