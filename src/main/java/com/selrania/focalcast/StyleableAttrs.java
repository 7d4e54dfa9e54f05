package com.selrania.focalcast;

/**
 * The styleable attribute sets that the app's own views read, taken from the R that aapt makes.
 */
public final class StyleableAttrs {
    /** gallery.CheckableImageView's attributes; index 0 is is_checked. */
    public static final int[] CheckableImageView = R.styleable.CheckableImageView;
}
