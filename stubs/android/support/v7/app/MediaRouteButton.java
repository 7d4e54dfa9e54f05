package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.widget.Button;

/**
 * Stand-in for MediaRouteButton (mediarouter-v7, not served): a button with the word "Cast". A tap
 * opens the route chooser, or, while a route other than the default one is selected, goes back to the
 * default route (stops casting).
 */
public class MediaRouteButton extends Button {
    private MediaRouteSelector selector = MediaRouteSelector.EMPTY;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        super(context);
        setText("Cast");
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        this.dialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        RouteInfo selected = MediaRouter.getSelectedRoute();
        // Here a tap on a selected Cast route goes straight back to the default route; the
        // library's button opens the route controller dialog instead.
        if (selected != null && !selected.isDefault()) {
            for (RouteInfo route : MediaRouter.getRoutes()) {
                if (route.isDefault()) {
                    route.select();
                }
            }
            return true;
        }
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        MediaRouteChooserDialogFragment fragment = dialogFactory.onCreateChooserDialogFragment();
        fragment.setRouteSelector(selector);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                "android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
        return true;
    }
}
