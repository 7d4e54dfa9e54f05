package com.selrania.focalcast.chalkboard;

import android.graphics.Path;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records every point in segments as it draws, so pathsToJson can replay the stroke. Moves become
 * MovePoint and lines become LinePoint.
 */
public final class StrokePath extends Path {

	CopyOnWriteArrayList<Dimensions> segments;

	public StrokePath() {
		super();
		this.segments = new CopyOnWriteArrayList<Dimensions>();
	}

	@Override
	public final void lineTo(float x, float y) {
		segments.add(new LinePoint(this, x, y));
		super.lineTo(x, y);
	}

	@Override
	public final void moveTo(float x, float y) {
		segments.add(new MovePoint(this, x, y));
		super.moveTo(x, y);
	}
}
