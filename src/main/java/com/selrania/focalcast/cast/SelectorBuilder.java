package com.selrania.focalcast.cast;

/**
 * Fluent builder that installs the finished route selector on the connection; discovery needs
 * build to have run.
 */
public final class SelectorBuilder {

    android.support.v7.c.m builder;
    final CastConnection connection;

    public SelectorBuilder(CastConnection connection) {
        this.connection = connection;
        this.builder = new android.support.v7.c.m();
    }

    public final SelectorBuilder addCategory(String category) {
        builder.a(category);
        return this;
    }

    public final void build() {
        connection.routeSelector = builder.a();
    }
}
