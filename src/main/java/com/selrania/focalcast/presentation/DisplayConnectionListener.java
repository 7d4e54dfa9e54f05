/*
 * Reacts to secondary displays joining or leaving the system on behalf of a
 * PresentationController. An added display is handed to showOnDisplay. A removed display that
 * matches the shown window's display closes that window and warns the user with a snackbar.
 */
package com.selrania.focalcast.presentation;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.Snackbar.SnackbarDuration;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

final class DisplayConnectionListener implements DisplayManager.DisplayListener 
{
    final PresentationController owner;

    public DisplayConnectionListener(PresentationController presentationController) {
        owner = presentationController;
    }

    @Override
    public final void onDisplayAdded(int displayId) {

        // getDisplay returns null when the id no longer names a display, for example if it left
        // again before this lookup.
        Display display = owner.displayManager.getDisplay(displayId);
        if(display!= null) {
            owner.showOnDisplay(display);
            FocalCastApplication.sendEvent("Wireless Display", "Display Added", display.getName());
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        PresentationManager holder = owner.holder;
        // -1 is the platform's invalid display id, so when no window is shown no removal matches.
        if(displayId== (holder.dialog != null ? holder.dialog.displayId : -1)){
        	owner.holder.dismissDialog(); //remove the connection from the holder as it has been removed from the system.

            Snackbar notice = Snackbar.with(owner.context);
            notice.color(owner.context.getResources().getColor(R.color.warning_color));
            notice.duration(SnackbarDuration.LENGTH_LONG);
            notice.text("Display Connection Lost");
            SnackbarManager.show(notice);
        }
        // This event is logged for every removal, matched or not.
        FocalCastApplication.sendEvent("Wireless Display", "Display Removed", "Wireless Display Removed");
    }

    /**
     * Changes to an existing display are ignored.
     */
    @Override
    public final void onDisplayChanged(int displayId) {
    }




}
