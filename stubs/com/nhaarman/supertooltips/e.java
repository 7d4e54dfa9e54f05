package com.nhaarman.supertooltips;

/**
 * Stand-in for supertooltips' ToolTip animation types under their obfuscated name; the code
 * names only b (from the top). The stand-in view shows its tooltip without animation.
 */
public final class e {
    public static final int b = 2;

    private e() {
    }
}
