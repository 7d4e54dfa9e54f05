package android.support.v7.c;

import java.util.Collections;
import java.util.List;

/** Stand-in for MediaRouteSelector (mediarouter-v7, not served): the control categories routes are chosen by. */
public final class l {
    /** EMPTY: matches no route */
    public static final l c = new l(Collections.<String>emptyList());
    final List<String> categories;

    l(List<String> categories) {
        this.categories = categories;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof l && ((l) other).categories.equals(categories);
    }

    @Override
    public int hashCode() {
        return categories.hashCode();
    }
}
