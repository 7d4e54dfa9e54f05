package com.selrania.focalcast.chalkboard;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class PortraitDimensions implements Dimensions, Serializable {
	final StrokePath anchor;
	
	@SuppressWarnings("unused")
	private float width, height;

	/**
	 * Keeps the anchor path alongside the size; orientation is fixed by the class, not derived
	 * from width and height.
	 */
	public PortraitDimensions(StrokePath anchor, float width, float height) {
		this.anchor = anchor;
		this.width = width;
		this.height = height;
	}

	public final int getOrientation() {
		// Always portrait, whatever width and height were passed in.
		return Orientation.PORTRAIT;
	}
	
	public final float getWidth() {
		return this.width;
	}
	
	public final float getHeight() {
		return this.height;
	}
}
