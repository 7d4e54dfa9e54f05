package com.selrania.focalcast.chalkboard;

/**
 * Holds the integer orientation codes that Dimensions.getOrientation returns.
 */
public final class Orientation {

	protected Orientation() {		
	}
	
	/**
	 * The codes are 1 and 2, so 0 never matches a valid orientation.
	 */
	public static final int LANDSCAPE = 1, PORTRAIT = 2;
	
	private static final int[] VALUES = {LANDSCAPE, PORTRAIT};
}
