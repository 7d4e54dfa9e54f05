package com.nhaarman.supertooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for supertooltips' ToolTipView: a coloured bubble with a text (or a content view) and
 * a shadow strip under it, added to a {@link ToolTipRelativeLayout} and placed over its anchor
 * view (centred on it, above it, or below it where there is no room above) once its size is
 * known; remove() removes it.
 */
public class ToolTipView extends LinearLayout {
    /** The text. */
    public TextView textView;
    /** The shadow. */
    public View shadowView;
    /** The tooltip shown. */
    public ToolTip toolTip;
    /** The anchor view. */
    public View anchorView;
    /** Whether the view's size is known (it has been laid out). */
    public boolean dimensionsKnown;

    private final FrameLayout content;

    public ToolTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        content = new FrameLayout(context);
        content.setBackgroundColor(Color.DKGRAY);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        content.addView(textView);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowView = new View(context);
        shadowView.setBackgroundColor(0x40000000);
        addView(shadowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding / 2));
    }

    public void setColor(int color) {
        content.setBackgroundColor(color);
    }

    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    /** Places the view over its anchor, within its parent. */
    public void applyToolTipPosition() {
        View parent = (View) getParent();
        if (parent == null || anchorView == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        anchorView.getLocationOnScreen(anchor);
        parent.getLocationOnScreen(origin);
        int x = anchor[0] - origin[0] + (anchorView.getWidth() - getWidth()) / 2;
        int y = anchor[1] - origin[1] - getHeight();
        if (y < 0) {
            y = anchor[1] - origin[1] + anchorView.getHeight();
        }
        setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
        setY(y);
    }

    /** Removes the view from its layout. */
    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dimensionsKnown = true;
        applyToolTipPosition();
    }
}
