/*
 * Runs after the 250 ms delay: applies the margins again, then attaches the touch handler to the
 * board and marks the layout unlocked.
 */
package com.selrania.focalcast.chalkboard;

final class UnlockTask implements Runnable {
	
	final ChalkboardLayout owner;
	
	UnlockTask(ChalkboardLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.applyMargins();
		for (int i = 0; i < 2; i++) {
			owner.board.setOnTouchListener(owner.touchListener);
			owner.locked = false;
		}
	}
}
