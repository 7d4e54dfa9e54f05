package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for SignInButton (Google Play services): a plain button with its sign-in word. */
public final class SignInButton extends Button {
    public static final int SIZE_WIDE = 1;
    public static final int COLOR_LIGHT = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Icon-only size still shows text here, where Play services draws just the icon.
     */
    public void setSize(int size) {
        setText(size == SIZE_WIDE ? "Sign in with Google" : "Sign in");
    }

    public void setColorScheme(int scheme) {
        setBackgroundColor(scheme == COLOR_LIGHT ? Color.WHITE : Color.rgb(0x42, 0x85, 0xF4));
        setTextColor(scheme == COLOR_LIGHT ? Color.DKGRAY : Color.WHITE);
    }
}
