package com.nhaarman.supertooltips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for supertooltips' ToolTipView under its obfuscated name: a coloured bubble with a text
 * (or a content view) and a shadow strip under it, added to a {@link ToolTipRelativeLayout} and
 * placed over its anchor view (centred on it, above it, or below it where there is no room
 * above) once its size is known; b() removes it.
 */
public class f extends LinearLayout {
    /** The text. */
    public TextView a;
    /** The shadow. */
    public View b;
    /** The tooltip shown. */
    public d c;
    /** The anchor view. */
    public View d;
    /** Whether the view's size is known (it has been laid out). */
    public boolean e_3;

    private final FrameLayout content;

    public f(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        content = new FrameLayout(context);
        content.setBackgroundColor(Color.DKGRAY);
        a = new TextView(context);
        a.setTextColor(Color.WHITE);
        a.setPadding(padding, padding, padding, padding);
        content.addView(a);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        b = new View(context);
        b.setBackgroundColor(0x40000000);
        addView(b, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding / 2));
    }

    public void setColor(int color) {
        content.setBackgroundColor(color);
    }

    public void setContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    /** Places the view over its anchor, within its parent. */
    public void a() {
        View parent = (View) getParent();
        if (parent == null || d == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        d.getLocationOnScreen(anchor);
        parent.getLocationOnScreen(origin);
        int x = anchor[0] - origin[0] + (d.getWidth() - getWidth()) / 2;
        int y = anchor[1] - origin[1] - getHeight();
        if (y < 0) {
            y = anchor[1] - origin[1] + d.getHeight();
        }
        setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
        setY(y);
    }

    /** Removes the view from its layout. */
    public void b() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        e_3 = true;
        a();
    }
}
