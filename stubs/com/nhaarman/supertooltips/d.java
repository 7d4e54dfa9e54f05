package com.nhaarman.supertooltips;

import android.graphics.Typeface;
import android.view.View;

/**
 * Stand-in for supertooltips' ToolTip under its obfuscated name: what a tooltip shows, in the
 * public fields the code sets and copies onto a {@link f} view.
 */
public class d {
    /** Text. */
    public CharSequence a;
    /** Text resource id, used when there is no text. */
    public int b;
    /** Bubble colour (0: the view's default). */
    public int c;
    /** Text colour (0: the view's default). */
    public int d;
    /** A view shown instead of the text. */
    public View e_3;
    /** Animation type ({@link e}). */
    public int f;
    /** Whether the shadow shows. */
    public boolean g;
    /** Text typeface. */
    public Typeface h;
}
