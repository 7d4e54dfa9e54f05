/*
 * A point on a stroke path whose orientation is always PointType.MOVE. It keeps the StrokePath
 * passed as anchor and the width and height it was built with, and it is Serializable.
 */
package com.selrania.focalcast.chalkboard;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class MovePoint implements Dimensions, Serializable {
	final StrokePath anchor;
	
	@SuppressWarnings("unused")
	private float width, height;

	public MovePoint(StrokePath anchor, float width, float height) {
		this.anchor = anchor;
		this.width = width;
		this.height = height;
	}

	public final int getOrientation() {
		// Always a move, whatever width and height were passed in.
		return PointType.MOVE;
	}
	
	public final float getWidth() {
		return this.width;
	}
	
	public final float getHeight() {
		return this.height;
	}
}
