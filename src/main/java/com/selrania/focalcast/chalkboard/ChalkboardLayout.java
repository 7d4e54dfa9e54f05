/*
 * Hosts the drawing view as a full-size FrameLayout child and steers it through margins,
 * BoardAction values and paint setters. Locking removes the board's touch listener; unlocking
 * posts UnlockTask after 250 ms, which attaches the shared TouchHandler again. The layout starts
 * locked with no listener on the board. TouchHandler writes touch position, timing and durations
 * into the package fields here.
 */
package com.selrania.focalcast.chalkboard;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.selrania.focalcast.pdf.IntHolder;
import com.selrania.focalcast.pdf.StrokeWidth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChalkboardLayout extends FrameLayout {

	public boolean touchActive;
	/**
	 * Four values, read by marginsToRect as left, top, right and bottom; applyMargins halves the
	 * first two as insets.
	 */
	private float[] margins;
	public ChalkboardView board;
	public boolean pendingRelease = false;
	boolean locked;
	public float touchX, touchY;
	float downTime = 0.0f, touchDuration = 0.0f;
	private DrawingStatsThread statsThread;
	/**
	 * TouchHandler appends to this on each release, and DrawingStatsThread sums and clears it
	 * under the list's own lock.
	 */
	List<Float> touchDurations = Collections.synchronizedList(new ArrayList<Float>());

	View.OnTouchListener touchListener = new TouchHandler(this);

	public ChalkboardLayout(Context context) {
		super(context, null);
		board = new ChalkboardView(context, this);
		locked = true;
		statsThread = new DrawingStatsThread(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		try {
			setLayoutParams(lp);
			invalidate();
			addView(board);
		} catch (NullPointerException e) {
			addView(board);
		}
		touchX = 0;
		touchY = 0;
	}

	/**
	 * Builds a rect at the origin sized right minus left by bottom minus top, truncating each
	 * value to int first; margins of 10, 20, 810, 620 give 800 by 600. Null margins give null,
	 * which DrawThread treats as not yet laid out.
	 */
	public static RectF marginsToRect(float[] margins) {
		RectF rect = null;
		try {
			rect = (margins == null) ? null : new RectF(0, 0, 
					(int) margins[2] - (int) margins[0], (int) margins[3] 
							- (int) margins[1]);
		} catch (NullPointerException e) {
			e.printStackTrace();
			rect = new RectF(0, 0, 
					(int) margins[2], (int) margins[3]) ;
		}
		return rect;
	}

	public final void applyMargins() {
		try {
			if (margins != null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Both sides on an axis get half of the first two values, e.g. margins[0] of 100
				// gives 50 on the left and 50 on the right.
				lp.setMargins((int) margins[0] / 2, (int) margins[1] / 2,
						(int) margins[0] / 2, (int) margins[1] / 2);
				setLayoutParams(lp);
				invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void performAction(BoardAction action) {
		switch (action) {
		case LOCK:
			lock();
			break;
		case LOCK_UNLOCK:
			// Toggles the lock: an unlocked board locks at once, and a locked one unlocks after
			// the delay.
			if (!locked) {
				lock();
			} else if (locked) {
				unlockDelayed();
			}
			break;
		case UNLOCK:
			unlockDelayed();
			break;
		case UNDO:
			undo();
		default:
			break;
		}
	}

	public final void setStrokeWidth(String widthText) {
		board.defaultPaint.setStrokeWidth(new StrokeWidth(widthText).size);
	}

	/**
	 * Also resets fadingMode and pendingRelease, so later strokes use the normal paint and are no
	 * longer discarded on release.
	 */
	public final void applyTransparency(boolean transparent) {
		board.setTransparency(transparent);
		board.fadingMode = false;
		pendingRelease = false;
	}

	/**
	 * Fading (laser) mode: new strokes use the fading paint, fade on each draw pass and are
	 * dropped when the finger lifts.
	 */
	public final void setFadingMode(boolean fading) {
		board.fadingMode = fading;
		pendingRelease = fading;
		FadingPaint.fadeEnabled = fading;
	}

	public final ChalkboardLayout setMargins(float[] margins) {
		this.margins = margins;
		applyMargins();
		return this;
	}

	public final void lock() {
		board.setOnTouchListener(null);
		locked = true;
	}

	public final void unlockDelayed() {
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		new Handler().postDelayed(new UnlockTask(this), 250);
	}

	public final void undo() {
		board.undoPath();
	}

	public final float[] getMargins() {
		return margins;
	}

	public final void setColor(int color) {
		IntHolder holder = new IntHolder(color);
		// setColor also replaces alpha with the color's own, so strokeAlpha is applied again to
		// keep the transparency setting.
		board.defaultPaint.setColor(holder.value);
		board.defaultPaint.setAlpha(board.strokeAlpha);
	}
	
}
