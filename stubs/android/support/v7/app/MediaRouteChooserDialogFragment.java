package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.media.MediaRouteSelector;

/** Stand-in for MediaRouteChooserDialogFragment (mediarouter-v7, not served): shows the route chooser. */
public class MediaRouteChooserDialogFragment extends DialogFragment {
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;

    public void setRouteSelector(MediaRouteSelector selector) {
        // Kept in a field, unlike the library's fragment arguments, so recreation loses it.
        this.selector = selector;
    }

    public MediaRouteChooserDialog onCreateChooserDialog(Context context, Bundle savedInstanceState) {
        return new MediaRouteChooserDialog(context, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaRouteChooserDialog dialog = onCreateChooserDialog(getContext(), savedInstanceState);
        dialog.setRouteSelector(selector);
        return dialog;
    }
}
