package com.selrania.focalcast.widget;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.ContextThemeWrapper;

/**
 * The cast route button for MainActivity's dark toolbar: a MediaRouteButton drawn with the dark
 * Holo theme, so it shows light on the dark bar.
 */
public class MediaRouteButtonHoloDark extends MediaRouteButton {

    public MediaRouteButtonHoloDark(Context context) {
        // The theme reaches the button only through the wrapped context, which its drawables and
        // styling are resolved from.
        super(new ContextThemeWrapper(context, android.R.style.Theme_Holo));
    }
}
