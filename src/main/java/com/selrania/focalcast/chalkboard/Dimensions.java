package com.selrania.focalcast.chalkboard;

/**
 * Common view of a board's size, with the orientation reported as one of the Orientation
 * constants.
 */
public interface Dimensions {
	public int getOrientation();
	public float getWidth();
	public float getHeight();
}
