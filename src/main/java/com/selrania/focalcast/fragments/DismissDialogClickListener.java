/*
 * Stateless dialog click handler that dismisses the dialog whichever button was pressed.
 */
package com.selrania.focalcast.fragments;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }
}
