package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.c.l;
import android.support.v7.c.n;
import android.support.v7.c.y;
import android.widget.Button;

/**
 * Stand-in for MediaRouteButton (mediarouter-v7, not served): a button with the word "Cast". A tap
 * opens the route chooser, or, while a route other than the default one is selected, goes back to the
 * default route (stops casting).
 */
public class MediaRouteButton extends Button {
    private l selector = l.c;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        super(context);
        setText("Cast");
    }

    public void setRouteSelector(l selector) {
        this.selector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        this.dialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        y selected = n.c();
        if (selected != null && !selected.b()) {
            for (y route : n.a()) {
                if (route.b()) {
                    route.d();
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
