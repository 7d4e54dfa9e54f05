/*
 * Cancels the remove dialog when its negative button is pressed; which button it was is not
 * checked.
 */
package com.selrania.focalcast.presentation;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener() {
    }


    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
