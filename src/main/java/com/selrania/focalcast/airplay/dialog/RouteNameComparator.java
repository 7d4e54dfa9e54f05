package com.selrania.focalcast.airplay.dialog;

import android.support.v7.media.MediaRouter.RouteInfo;

import java.util.Comparator;

/**
 * A raw Comparator. Anything other than a RouteInfo throws ClassCastException.
 */
final class RouteNameComparator implements Comparator {
    public static final RouteNameComparator instance;
    static {
        // The comparator holds no state, so one shared instance serves every sort.
        instance = new RouteNameComparator();
    }

    private RouteNameComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final RouteInfo lhs = (RouteInfo) o1;
        final RouteInfo rhs = (RouteInfo) o2;
        // The order is that of the names' compareTo. A null name throws.
        return lhs.getName().compareTo(rhs.getName());
    }
}
