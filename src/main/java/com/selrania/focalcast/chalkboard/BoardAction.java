/*
 * Actions the chalkboard layout dispatches in performAction, each tagged with a numeric code.
 */
package com.selrania.focalcast.chalkboard;

public enum BoardAction {
	SHOW_HIDE(0x00),
	LOCK_UNLOCK(0x01),
	LOCK(0x02),
	UNLOCK(0x03),
	UNDO(0x04);
	
	@SuppressWarnings("unused")
	private final int code;
	
	private BoardAction(int num) {
		code = num;
	}
}
