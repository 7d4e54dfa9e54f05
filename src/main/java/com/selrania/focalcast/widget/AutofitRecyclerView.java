/*
 * Reads android:columnWidth once when inflated, then resets the grid's span count on every measure
 * pass from the measured width, so the columns follow size changes; with no positive column width
 * the grid stays at one column.
 */
package com.selrania.focalcast.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView laid out as a grid with as many columns of android:columnWidth as fit its width
 * (at least one).
 */
public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        columnWidth = array.getDimensionPixelSize(0, -1);
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division floors: 1000px wide with 300px columns gives 3; a view narrower
            // than one column gives 0, which is raised to 1.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
