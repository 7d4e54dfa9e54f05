/*
 * Supplies the chooser dialog for a media route button: onCreateChooserDialogFragment returns a
 * new ChooserDialogFragment on every call instead of the support library's default.
 */
package com.selrania.focalcast.airplay.dialog;

import android.support.v7.app.MediaRouteChooserDialogFragment;
import android.support.v7.app.MediaRouteDialogFactory;

public final class ChooserDialogFactory extends MediaRouteDialogFactory {

    @Override
    public final MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new ChooserDialogFragment();
    }

    private static final ChooserDialogFactory instance;
    static {
        instance = new ChooserDialogFactory();
    }
}
