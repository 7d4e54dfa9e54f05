package android.support.v7.c;

import android.os.Bundle;
import android.view.Display;

/** Stand-in for MediaRouter.RouteInfo (mediarouter-v7, not served). */
public final class y {
    /** getProvider */
    public final x a;
    /** getId */
    public final String c;
    /** getName */
    public final String d;
    /** getDescription */
    public final String e;
    /** isEnabled */
    public final boolean f = true;
    /** getExtras */
    public final Bundle n_2;
    private final boolean isDefault;
    private final String[] categories;

    y(x provider, String id, String name, String description, Bundle extras, boolean isDefault, String... categories) {
        this.a = provider;
        this.c = id;
        this.d = name;
        this.e = description;
        this.n_2 = extras;
        this.isDefault = isDefault;
        this.categories = categories;
    }

    /** supportsControlCategory: one of the route's categories, or one under it ("category/receiver app") */
    public boolean a(String category) {
        for (String supported : categories) {
            if (category.equals(supported) || category.startsWith(supported + "/")) {
                return true;
            }
        }
        return false;
    }

    /** matchesSelector */
    public boolean a(l selector) {
        for (String category : selector.categories) {
            if (a(category)) {
                return true;
            }
        }
        return false;
    }

    /** isDefault */
    public boolean b() {
        return isDefault;
    }

    /** getPresentationDisplay: the default route shows on a presentation display when there is one */
    public Display c() {
        return isDefault ? n.presentationDisplay() : null;
    }

    /** select */
    public void d() {
        n.a(this);
    }
}
