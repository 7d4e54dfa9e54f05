package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for daimajia's SwipeLayout: its last child is the surface, the children before it are
 * back views placed by their layout_gravity (left/start or right/end). Dragging the surface
 * sideways with a finger moves it and reveals the back view on that side; on release it opens
 * fully (more than half of the back view shown) or closes. Listeners ({@link SwipeListener}, added
 * with addSwipeListener) hear each move, the release and, once open, the revealed back view's tag.
 */
public class SwipeLayout extends FrameLayout {
    public enum Status {
        Middle, Open, Close
    }

    /**
     * The listener, with the calls the code implements: onUpdate(offset) as the surface moves (its
     * offset in pixels, negative to the left), onHandRelease(layout, xVelocity, yVelocity) when the
     * finger lets go, and onOpen(tag) when a swipe has opened the layout, with the tag of the back
     * view it revealed.
     */
    public interface SwipeListener {
        /**
         * The library's onUpdate takes the layout and both left and top offsets; this one gets
         * only the horizontal offset.
         */
        void onUpdate(int offset);

        void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity);

        /**
         * The library's onOpen takes the SwipeLayout. This one gets the revealed back view's tag
         * as a string, so an untagged back view gives "null".
         */
        void onOpen(String... action);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private VelocityTracker velocity;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public Status getOpenStatus() {
        int offset = offset();
        if (offset == 0) {
            return Status.Close;
        }
        View back = backView(offset < 0);
        return back != null && Math.abs(offset) == back.getWidth() ? Status.Open : Status.Middle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private void track(MotionEvent event) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveTo(downOffset + (int) dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000);
                    release(velocity.getXVelocity(), velocity.getYVelocity());
                }
                dragging = false;
                velocity.recycle();
                velocity = null;
                break;
        }
    }

    private void release(float xVelocity, float yVelocity) {
        for (SwipeListener listener : listeners) {
            listener.onHandRelease(this, xVelocity, yVelocity);
        }
        int offset = offset();
        View back = backView(offset < 0);
        // Only the half-way rule decides. Unlike the library, the release velocity plays no part,
        // so a fast but short fling closes.
        boolean open = back != null && Math.abs(offset) * 2 > back.getWidth();
        moveTo(open ? Integer.signum(offset) * back.getWidth() : 0);
        if (open) {
            for (SwipeListener listener : listeners) {
                listener.onOpen(String.valueOf(back.getTag()));
            }
        }
    }

    /** Moves the surface, as far as the back view on that side reaches. */
    private void moveTo(int offset) {
        View back = backView(offset < 0);
        int reach = back == null ? 0 : back.getWidth();
        offset = Math.max(-reach, Math.min(reach, offset));
        surface().setTranslationX(offset);
        for (SwipeListener listener : listeners) {
            listener.onUpdate(offset);
        }
    }

    private int offset() {
        return (int) surface().getTranslationX();
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    /** The back view on the right (revealed by dragging left) or on the left. */
    private View backView(boolean right) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if ((gravity == Gravity.RIGHT) == right) {
                return child;
            }
        }
        return null;
    }
}
