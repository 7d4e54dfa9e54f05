package com.selrania.focalcast.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller LaunchPager puts into its ViewPager: every page change, a swipe's settle as well as
 * setCurrentItem, takes a fixed, slower duration with the given interpolator.
 */
public class ViewPagerScroller extends Scroller {
    /** Length of one page change, in milliseconds. */
    private static final int DURATION = 1000;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is ignored, including the distance-based one ViewPager computes.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override the four-argument form would use Scroller's default duration.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
