package com.selrania.focalcast.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Slide pager whose swiping can be switched off, so touches reach the drawing board instead: while
 * touch is disabled it neither intercepts nor handles touch events.
 */
public class SwipeToggleViewPager extends ViewPager {

    private boolean touchEnabled = true;

    public SwipeToggleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the gesture to the child views instead of the
        // pager.
        return touchEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled pager reports every event as unhandled, so it never starts a drag of its own.
        return touchEnabled && super.onTouchEvent(event);
    }
}
