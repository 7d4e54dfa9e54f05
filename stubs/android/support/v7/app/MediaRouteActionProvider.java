package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

/** Stand-in for MediaRouteActionProvider (mediarouter-v7, not served): puts a MediaRouteButton in the action bar. */
public class MediaRouteActionProvider extends ActionProvider {
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        // Null is accepted here, unlike the library's setter, which throws
        // IllegalArgumentException for a null selector.
        this.selector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        this.dialogFactory = factory;
    }

    @Override
    public View onCreateActionView() {
        MediaRouteButton button = new MediaRouteButton(getContext());
        button.setRouteSelector(selector);
        button.setDialogFactory(dialogFactory);
        return button;
    }
}
