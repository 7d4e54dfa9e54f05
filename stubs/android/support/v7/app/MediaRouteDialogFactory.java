package android.support.v7.app;

/** Stand-in for MediaRouteDialogFactory (mediarouter-v7, not served): makes the route chooser. */
public class MediaRouteDialogFactory {

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }
}
