package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.c.l;
import android.view.View;

/** Stand-in for MediaRouteActionProvider (mediarouter-v7, not served): puts a MediaRouteButton in the action bar. */
public class MediaRouteActionProvider extends ActionProvider {
    private l selector = l.c;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public void setRouteSelector(l selector) {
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
