package com.selrania.focalcast.chalkboard;

import com.selrania.focalcast.FocalCastApplication;

/**
 * Waits 5 seconds once, then reports the average touch duration in ms and the number of strokes,
 * and clears the list. Reports nothing when no strokes were recorded.
 */
public final class DrawingStatsThread extends Thread {
	public boolean running = false;
	final ChalkboardLayout owner;
	
	public DrawingStatsThread(ChalkboardLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.running = true;
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Sum of all durations; the report divides it by the count, e.g. 300 and 500 ms give 400.
		// Summed and cleared under the list's lock, so a release recorded meanwhile is kept.
		synchronized (this.owner.touchDurations) {
			float average = 0;
			if (this.owner.touchDurations.size() > 0) {
				for (int i = 0; i < this.owner.touchDurations.size(); i++) {
					average += this.owner.touchDurations.get(i).floatValue();
				}
				FocalCastApplication.sendEvent(
						"Whiteboard Interaction",
						"Drawing Length",
						"Average length a users finger was down while drawing",
						Long.valueOf((long) average / this.owner.touchDurations.size()));
				FocalCastApplication.sendEvent(
						"Whiteboard Interaction", "Number of lines",
						"Number of lines drawn over a period of 5 seconds",
						Long.valueOf(this.owner.touchDurations.size()));
				this.owner.touchDurations.clear();
			}
		}
		this.running = false;
	}
}
