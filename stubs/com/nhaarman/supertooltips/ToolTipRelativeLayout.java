package com.nhaarman.supertooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for supertooltips' ToolTipRelativeLayout: the layer, laid over the screen, that the
 * tooltip views ({@link ToolTipView}) are added to and placed in, over their anchors.
 */
public class ToolTipRelativeLayout extends RelativeLayout {
    public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
