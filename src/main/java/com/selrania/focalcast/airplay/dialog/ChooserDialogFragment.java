package com.selrania.focalcast.airplay.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteChooserDialog;
import android.support.v7.app.MediaRouteChooserDialogFragment;

/**
 * The chooser fragment the dialog factory makes: it shows the app's own chooser, which lists cast
 * routes and AirPlay receivers together.
 */
public final class ChooserDialogFragment extends MediaRouteChooserDialogFragment {

    @Override
    public final MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        // A new dialog is built on each call, so nothing carries over from an earlier one.
        return new RouteChooserDialog(context);
    }
}
