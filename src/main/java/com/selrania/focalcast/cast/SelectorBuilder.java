/*
 * A fluent helper that collects control categories into a MediaRouteSelector.Builder. build stores
 * the resulting selector in the connection's routeSelector, which onActivityResumed uses to start
 * route discovery.
 */
package com.selrania.focalcast.cast;

import android.support.v7.media.MediaRouteSelector;

public final class SelectorBuilder {

    MediaRouteSelector.Builder builder;
    final CastConnection connection;

    public SelectorBuilder(CastConnection connection) {
        this.connection = connection;
        this.builder = new MediaRouteSelector.Builder();
    }

    public final SelectorBuilder addCategory(String category) {
        builder.addControlCategory(category);
        return this;
    }

    public final void build() {
        connection.routeSelector = builder.build();
    }
}
