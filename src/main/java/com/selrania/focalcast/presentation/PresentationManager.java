package com.selrania.focalcast.presentation;

import android.annotation.TargetApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The current loader is static, so it is shared by all managers. Each manager keeps its own item
 * list.
 */
public final class PresentationManager {

    /**The current {@link PresentationLoader} object that we are suppose to show from. */
    private static PresentationLoader current = null;

    /** The dialog to manage the Presentation on. */
    PresentationWindow dialog;

    /** The name of this class for debugging purposes. */
    private String tag = "PresentationManager";

    /** The selected index of an item you want to show. */
    public int selectedIndex = 0;

    /** This is a list of the presentations we have available on this screen. */
    private List<PresentationLoader> items = new ArrayList<>();

    /**
     * This returns the current PresentationLoader, or null if nothing is set.
     * @return The current PresentationLoader or null.
     */
    public static PresentationLoader getCurrent() {
        return current;
    }

    /**
     * This makes the item in the list the current item, or it adds it to the list if it does not exist.
     *
     * @param item You want to add to the list and make it the current item.
     */
    public final void select(PresentationLoader item) {
        // The lookup uses equals, so an equal loader already in the list becomes current instead
        // of the one passed in.
        if (this.items.contains(item)) {
            PresentationManager.current = this.items.get(this.items.indexOf(item));
        } else {
            this.items.add(item);
            PresentationManager.current = item;

            // Reset the dialog's current position.
            if(dialog != null) {
                    dialog.currentPosition = -1;
            }

        }
    }

    /** This dismisses the dialog if one is set.*/
    @TargetApi(17)
    public final void dismissDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
