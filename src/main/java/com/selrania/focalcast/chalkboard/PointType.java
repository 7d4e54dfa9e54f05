/*
 * Integer codes LINE and MOVE, which LinePoint and MovePoint return from getOrientation.
 */
package com.selrania.focalcast.chalkboard;

public final class PointType {

	protected PointType() {		
	}
	
	public static final int LINE = 1, MOVE = 2;
	
	private static final int[] VALUES = {LINE, MOVE};
}
