/*
 * A Runnable that calls invalidate on the given board view when it runs.
 */
package com.selrania.focalcast.chalkboard;

public final class InvalidateTask implements Runnable {

	final ChalkboardView view;
	
	public InvalidateTask(ChalkboardView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		this.view.invalidate();
		
	}

}
