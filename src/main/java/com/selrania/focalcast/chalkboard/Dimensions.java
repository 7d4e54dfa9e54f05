package com.selrania.focalcast.chalkboard;

/**
 * A point of a stroke path, with its orientation reported as one of the PointType
 * constants.
 */
public interface Dimensions {
	public int getOrientation();
	public float getWidth();
	public float getHeight();
}
