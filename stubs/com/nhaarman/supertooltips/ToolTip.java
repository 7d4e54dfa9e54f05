package com.nhaarman.supertooltips;

import android.graphics.Typeface;
import android.view.View;

/**
 * Stand-in for supertooltips' ToolTip: what a tooltip shows, in the public fields the code sets
 * and copies onto a {@link ToolTipView}.
 */
public class ToolTip {
    /** Text. */
    public CharSequence text;
    /** Text resource id, used when there is no text. */
    public int textResId;
    /** Bubble colour (0: the view's default). */
    public int color;
    /** Text colour (0: the view's default). */
    public int textColor;
    /** A view shown instead of the text. */
    public View contentView;
    /** Animation type ({@link AnimationType}). */
    public int animationType;
    /** Whether the shadow shows. */
    public boolean shouldShowShadow;
    /** Text typeface. */
    public Typeface typeface;

    /**
     * The tooltip's animation types; the code names only FROM_TOP. The stand-in view shows its
     * tooltip without animation.
     */
    public static final class AnimationType {
        public static final int FROM_TOP = 2;

        private AnimationType() {
        }
    }
}
