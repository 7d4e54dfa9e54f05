package com.selrania.focalcast.utilities;

import android.view.ViewGroup;

/**
 * Holds the view group that shows some content; ViewerHandler redraws it and offers it the focus.
 */
public class ContentViewer {

    public ViewGroup contentView;

    /**
     * Redraws the content view.
     */
    public void refreshView() {
        // Only schedules a redraw; contentView must be set before this is called.
        contentView.invalidate();
    }
}
