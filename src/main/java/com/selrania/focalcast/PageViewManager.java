/*
 * Keeps one ChalkboardLayout per pager position and measures where the current page's image sits
 * inside its view. It reaches the ViewPager through its context, which must be a MainActivity
 * whose presentationFragment is a GivePresentationFragment. getCurrentView looks up the layout for
 * the pager's current item and falls back to a default layout. getImageOffsets and getImageRectF
 * compare the scaled image size with the current page view, found by tag, to work out the area the
 * drawable covers.
 */
package com.selrania.focalcast;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selrania.focalcast.chalkboard.BoardAction;
import com.selrania.focalcast.chalkboard.ChalkboardLayout;
import com.selrania.focalcast.fragments.GivePresentationFragment;

import java.util.LinkedHashMap;

public final class PageViewManager {

    private static String TAG = "UberView";
    /**
     * Layouts keyed by pager position. getOrCreateView adds entries, and nothing in this class
     * removes them.
     */
    public LinkedHashMap<Integer, ChalkboardLayout> visibleViews;
    private LinkedHashMap<Integer, Object> tags;
    /**
     * Returned when there is no pager, or no layout for its current item, so getCurrentView never
     * returns null.
     */
    private ChalkboardLayout defaultView;
    public Context context;

    public PageViewManager(Context context) {
        defaultView = new ChalkboardLayout(context);
        visibleViews = new LinkedHashMap<>();
        tags = new LinkedHashMap<>();
        this.context = context;
    }

    /**
     * Pages are tagged with their Integer position, so this returns null when no attached page
     * carries the current item's tag.
     */
    private View findCurrentView() {
        return ((GivePresentationFragment) ((MainActivity) context).presentationFragment).viewPager.findViewWithTag((((GivePresentationFragment) ((MainActivity) context).presentationFragment).viewPager.getCurrentItem()));
    }

    public final ChalkboardLayout getCurrentView() {
        ChalkboardLayout result;
        if (((GivePresentationFragment) ((MainActivity) context).presentationFragment).viewPager != null) {
            int currentIt = ((GivePresentationFragment) ((MainActivity) context).presentationFragment).viewPager.getCurrentItem();
            if (visibleViews.containsKey(currentIt)) {
                result = visibleViews.get(currentIt);

            } else {
                result = defaultView;
            }
        } else {
            result = defaultView;
        }

        return result;
    }

    /**
     * Returns the existing layout for the position, or creates one whose view id is the position
     * and registers it. New layouts are built with the context argument, not the field.
     */
    public final ChalkboardLayout getOrCreateView(int tag, Context context) {
        ChalkboardLayout viewToShow;
        if (visibleViews.containsKey(tag)) {
            visibleViews.get(tag);
            viewToShow = visibleViews.get(tag);
        } else {
            viewToShow = new ChalkboardLayout(context);
            viewToShow.setId(tag);
            visibleViews.put(tag, viewToShow);
        }
        return viewToShow;
    }

    /**
     * Returns {spare width, spare height, view width, view height}. The matrix scale times the
     * drawable's intrinsic size gives the displayed image size, which is subtracted from the
     * page's measured size. For example, a 400x300 drawable at scale 2 in a 1000x700 view gives
     * 200 and 100. A null caller, or any exception such as a missing drawable or page, yields
     * null.
     */
    public final float[] getImageOffsets(ImageView caller) {
        float[] result = null;
        if (caller != null) {
            try {
                Matrix m = caller.getImageMatrix();
                float[] values = new float[9];
                m.getValues(values);

                //Get image dimensions
                Drawable d = caller.getDrawable();
                result = new float[4];
                result[0] = (values[Matrix.MSCALE_X] * d.getIntrinsicWidth());
                result[1] = (values[Matrix.MSCALE_Y] * d.getIntrinsicHeight());

                //Offset between the measured view size and the scaled image size

                result[0] = findCurrentView().getMeasuredWidth() - result[0];
                result[1] = findCurrentView().getMeasuredHeight() - result[1];
                //Store the width and height of the container of the image separately

                result[2] = findCurrentView().getWidth();
                result[3] = findCurrentView().getHeight();

            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }


        }

        return result;
    }

    /**
     * Re-enables pager swiping, then locks the current layout, turns its transparency off and
     * locks it again. A NullPointerException from a missing pager or view is swallowed.
     */
    public final void resetTouch() {
        try {
            ((GivePresentationFragment) ((MainActivity) context).presentationFragment).viewPager.setTouchEnabled(true);
            getCurrentView().performAction(BoardAction.LOCK);
            getCurrentView().applyTransparency(false);
            getCurrentView().lock();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Builds a crop rectangle from the top-left corner that covers the view minus the spare space.
     * With offsets 200 and 100 in a 1000x700 view it spans 0,0 to 800,600, and the offsets are
     * truncated to whole pixels first. Null offsets give a null rectangle, and a
     * NullPointerException falls back to the whole current view.
     */
    public final RectF getImageRectF() {
        RectF cropRect;
        try {
            float[] difference = (getImageOffsets(((GivePresentationFragment) ((MainActivity) context).presentationFragment).getCurrentImageView()));

            if (difference == null) {
                new StringBuilder("getImageRectF difference == null :: CurrentItem == ").append(((GivePresentationFragment) ((MainActivity) context).presentationFragment).viewPager.getCurrentItem());

                cropRect = null;
            } else {
                cropRect = new RectF(0, 0, (findCurrentView().getWidth() - (int) difference[0]), (findCurrentView().getHeight() - (int) difference[1]));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            cropRect = new RectF(0, 0, findCurrentView().getWidth(), findCurrentView().getHeight());
        }
        return cropRect;
    }

}
