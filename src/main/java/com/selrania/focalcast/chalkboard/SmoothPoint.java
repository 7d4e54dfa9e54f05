/*
 * Damps finger motion: each smooth call moves the point halfway to the input, so inputs of 10 and
 * 10 from 0 give 5, then 7.5.
 */
package com.selrania.focalcast.chalkboard;

public final class SmoothPoint {
	
	final ChalkboardView board;
	float smoothX, smoothY;
	
	public SmoothPoint(ChalkboardView board, float x, float y) {
		this.board = board;
		this.smoothX = x;
		this.smoothY = y;
	}
	
	public final void smooth(float x, float y) {
		smoothX = smoothX + ((x - smoothX) / 2);
		smoothY = smoothY + ((y - smoothY) / 2);
	}
}
