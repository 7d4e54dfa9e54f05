/*
 * Performs the debug action named by the clicked button's CreditsAction tag: zeroing the signed-in
 * user's credits, adding one to them, or opening the purchase dialog. Each credit change is set on
 * the user, written to the pref_conversion_credits preference and saved through the activity, and
 * then the dialog text is refreshed from that preference.
 */
package com.selrania.focalcast.dialog;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.selrania.focalcast.BaseSignInActivity;

final class CreditsDebugClickListener implements View.OnClickListener {

    final CreditsDebugDialog dialog;

    CreditsDebugClickListener(CreditsDebugDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a CreditsAction set in CreditsDebugDialog.onCreate, and the dialog's
        // context must be a BaseSignInActivity for the casts below to work.
        CreditsAction action = (CreditsAction) v.getTag();
        switch (action) {
            case ZERO:
                dialog.getUser().setCredits(0);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialog.context);
                // updateCreditsText reads this preference rather than the user, so it has to be
                // written before the refresh below.
                prefs.edit().putInt("pref_conversion_credits", dialog.getUser().getCredits()).apply();
                ((BaseSignInActivity)dialog.context).saveUser(dialog.getUser());
                Toast.makeText(dialog.context, "Set # of Credits to 0", Toast.LENGTH_SHORT).show();
                dialog.updateCreditsText();
                break;
            case ADD:
                dialog.getUser().setCredits(dialog.getUser().getCredits()+1);
                SharedPreferences prefsAdd = PreferenceManager.getDefaultSharedPreferences(dialog.context);
                prefsAdd.edit().putInt("pref_conversion_credits", dialog.getUser().getCredits()).apply();
                ((BaseSignInActivity)dialog.context).saveUser(dialog.getUser());
                Toast.makeText(dialog.context, "Set # of Credits to " + dialog.getUser().getCredits(), Toast.LENGTH_SHORT).show();
                dialog.updateCreditsText();
                break;
            case DIALOG:
                PurchaseDialog.getInstance(dialog.context).show();
                dialog.dismiss();
        }
    }
}
