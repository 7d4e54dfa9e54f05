/*
 * A horizontal scroll view that counts the children added through addView and flags whether it
 * holds any, updating both as views are added or removed.
 */
package com.selrania.focalcast.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class GalleryScrollView extends HorizontalScrollView {
    private boolean empty;
    private int childCount;

    public GalleryScrollView(Context context) {
        super(context);
        empty = true;
        childCount = 0;
    }

    public GalleryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        empty = true;
        childCount = 0;
    }

    public GalleryScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        empty = true;
        childCount = 0;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        childCount++;
        empty = false;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        empty = true;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // After two addView calls and one removeView the count is 1 and empty stays false; a
        // second removeView brings the count to 0 and sets empty again.
        childCount--;
        if (childCount == 0) {
            empty = true;
        }
    }
}
