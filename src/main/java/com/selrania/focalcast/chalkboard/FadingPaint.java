package com.selrania.focalcast.chalkboard;

import android.graphics.Paint;

/**
 * Marker class for strokes drawn in fading mode; fadeTicks counts passes of the draw loop.
 */
public final class FadingPaint extends Paint implements Fadeable {

	int fadeTicks = 0;
	static boolean fadeEnabled = false;

	public FadingPaint() {
	}

	// anti-aliased variant
	public FadingPaint(byte unused) {
		super(ANTI_ALIAS_FLAG);
	}
}
