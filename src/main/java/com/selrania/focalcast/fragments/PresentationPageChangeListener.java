package com.selrania.focalcast.fragments;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.selrania.focalcast.FocalCastApplication;

/**
 * Updates the state of the slide selector when the page changes, and logs swipe events
 */
final class PresentationPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Set when the user drags the pager and cleared after each selection, so a swipe is logged at
     * most once per page change.
     */
    public boolean swiped;
    final GivePresentationFragment fragment;

    PresentationPageChangeListener(GivePresentationFragment parent) {
        this.fragment = parent;
        this.swiped = false;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Scrolls started in code, such as setCurrentItem, settle without a drag.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.swiped = true;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        try {
             // The thumbnail update is posted to the main looper rather than run inline.
             new Handler(this.fragment.getActivity().getMainLooper()).post(new SelectThumbnailRunnable(this, position));
            this.fragment.drawingOptions.resetTouch();
            this.fragment.tabHost.setCurrentTab(0);
            if (this.swiped) {
                FocalCastApplication.sendEvent("Presentation", "Interaction", "Slide swiped");
            }

            this.swiped = false;
            return;
        } catch (NullPointerException e) {
            Crashlytics.log(1, "onPageSelected", e.getMessage());
            return;
        }
    }
}
