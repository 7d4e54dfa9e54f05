package android.support.v7.c;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MediaRouteSelector.Builder (mediarouter-v7, not served). */
public final class m {
    private final List<String> categories = new ArrayList<>();

    /** addControlCategory */
    public m a(String category) {
        if (!categories.contains(category)) {
            categories.add(category);
        }
        return this;
    }

    /** build */
    public l a() {
        return new l(new ArrayList<>(categories));
    }
}
