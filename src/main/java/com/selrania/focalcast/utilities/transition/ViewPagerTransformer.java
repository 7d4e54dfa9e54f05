package com.selrania.focalcast.utilities.transition;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * LaunchPager's page transition: the page leaving to the left fades out and shrinks in place
 * while the next one slides in over it, fading in.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {
    /** Scale of a page that has fully left. */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            // Off screen
            page.setAlpha(0);
        } else if (position <= 0) {
            // Leaving to the left: held in place, fading and shrinking
            page.setAlpha(1 + position);
            // Cancels the pager's own scroll so the leaving page stays put: at position -0.5 a
            // 1000px page is moved 500px right.
            page.setTranslationX(page.getWidth() * -position);
            // Runs from 1 at position 0 down to MIN_SCALE at -1; at -0.5 the scale is 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 + position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            // Coming in from the right
            page.setAlpha(1 - position);
            // Reset because this view may still carry the translation and scale it was given while
            // leaving.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }
}
