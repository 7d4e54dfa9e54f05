package com.selrania.focalcast.airplay.dialog;

import android.support.v7.c.y;

import java.util.Comparator;

/**
 * A raw Comparator. Anything other than a y throws ClassCastException.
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
        final y lhs = (y) o1;
        final y rhs = (y) o2;
        // The order is that of d's compareTo. A null d throws.
        return lhs.d.compareTo(rhs.d);
    }
}
