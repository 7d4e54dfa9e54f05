package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for MediaRouteSelector (mediarouter-v7, not served): the control categories routes are chosen by. */
public final class MediaRouteSelector {
    /** Matches no route. */
    public static final MediaRouteSelector EMPTY = new MediaRouteSelector(Collections.<String>emptyList());
    final List<String> categories;

    MediaRouteSelector(List<String> categories) {
        this.categories = categories;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaRouteSelector && ((MediaRouteSelector) other).categories.equals(categories);
    }

    @Override
    public int hashCode() {
        return categories.hashCode();
    }

    /** Stand-in for MediaRouteSelector.Builder. */
    public static final class Builder {
        private final List<String> categories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            // Null is added here, unlike the library, which throws IllegalArgumentException for a
            // null category.
            if (!categories.contains(category)) {
                categories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(categories));
        }
    }
}
