/*
 * Turns single-pointer touches into strokes on the board; events with more pointers are ignored
 * but still consumed. Down starts a new path and a copied paint at index numPaths, move extends
 * the path through SmoothPoint, and up closes it, advances numPaths and, when a release is
 * pending, drops fading strokes. Each step also appends JSON entries to the action log and
 * interrupts the draw thread so it redraws without waiting out its sleep.
 */
package com.selrania.focalcast.chalkboard;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class TouchHandler implements View.OnTouchListener {
	final ChalkboardLayout owner;
	
	TouchHandler(ChalkboardLayout owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (event.getPointerCount() == 1) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				owner.downTime = System.currentTimeMillis();
				owner.board.suspended = true;
				owner.touchX = event.getX();
				owner.touchY = event.getY();
				ChalkboardView board = owner.board;
				float x = owner.touchX;
				float y = owner.touchY;
				// Pointing numPaths at the size before the add makes it the index of the new
				// stroke for every get below.
				board.numPaths = board.paths.size();
				board.drawThread.interrupt();
				synchronized (board.paths) {
					board.paths.add(new StrokePath());
					// In fading mode, strokes use the fading paint and are also kept in the recent
					// lists for discardRecent.
					if (board.fadingMode) {
						// fading strokes are also remembered so they can be discarded later
						board.paints.add(new FadingPaint());
						// set copies the attributes but the object stays a FadingPaint, so
						// DrawThread's Fadeable check still matches.
						board.paints.get(board.numPaths).set(ChalkboardView.createFadingPaint());
						board.recentPaints.add(board.paints.get(board.numPaths));
						board.recentPaths.add(board.paths.get(board.numPaths));
					} else {
						board.paints.add(new Paint());
						// A copy, so later color, width or alpha changes to defaultPaint leave
						// this stroke as it was drawn.
						board.paints.get(board.numPaths).set(board.defaultPaint);
					}
					board.currentPoint = new SmoothPoint(board, x, y);
					board.paths.get(board.numPaths).moveTo(x, y);
					JSONObject start = new JSONObject();
					try {
						start.put("action", "start");
						synchronized (board.actionLog) {
							board.actionLog.add(start);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					board.logPoint(x, y, board.paints.get(board.numPaths), PointType.MOVE);
					board.strokeCount++;
					board.frozen = false;
				}
				owner.touchActive = true;
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Milliseconds the finger was down: a down at 1000 and an up at 1350 records 350.
				owner.touchDuration = System.currentTimeMillis() - owner.downTime;
				owner.touchDurations.add(Float.valueOf(owner.touchDuration));
				ChalkboardView board = owner.board;
				// touchActive stays true only when no move arrived after the down.
				if (owner.touchActive) {
					// a tap without movement still draws a tiny segment
					float x = owner.touchX;
					float y = owner.touchY;
					board.drawThread.interrupt();
					if (!board.paths.isEmpty()) {
						if (board.paths.get(board.numPaths).isEmpty()) {
							board.paths.get(board.numPaths).moveTo(x, y);
							// Ends at (x + 0.1, y + 0.1), e.g. (50.1, 50.1) for a tap at (50, 50),
							// so the round cap has a segment to render.
							board.paths.get(board.numPaths).lineTo(x + 0.1F, y + 0.1F);
							board.logPoint(x, y, board.paints.get(board.numPaths), PointType.MOVE);
							board.logPoint(x + 0.1F, y + 0.1F, board.paints.get(board.numPaths), PointType.LINE);
						} else {
							board.paths.get(board.numPaths).lineTo(x + 0.1F, y + 0.1F);
							board.logPoint(x + 0.1F, y + 0.1F, board.paints.get(board.numPaths), PointType.LINE);
						}
					}
				}
				JSONObject end = new JSONObject();
				try {
					end.put("action", "end");
					synchronized (board.actionLog) {
						board.actionLog.add(end);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				board.drawThread.interrupt();
				// numPaths now points past the finished stroke, which is where undoPath looks for
				// the last one.
				board.numPaths++;
				owner.board.suspended = false;
				// While a release is pending, every stroke added in fading mode is dropped when the
				// finger lifts.
				if (owner.pendingRelease) {
					owner.board.discardRecent();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				owner.touchActive = false;
				owner.touchX = event.getX();
				owner.touchY = event.getY();
				ChalkboardView board = owner.board;
				float x = owner.touchX;
				float y = owner.touchY;
				board.drawThread.interrupt();
				if (!board.paths.isEmpty()) {
					SmoothPoint point = board.currentPoint;
					if (board.paths.get(board.numPaths).isEmpty()) {
						// Halves the gap to the raw point, so a jump from 0 to 10 draws to 5.
						point.smooth(x, y);
						board.paths.get(board.numPaths).moveTo(point.smoothX, point.smoothY);
						board.paths.get(board.numPaths).lineTo(point.smoothX, point.smoothY);
						board.logPoint(point.smoothX, point.smoothY, board.paints.get(board.numPaths), PointType.MOVE);
						board.logPoint(point.smoothX, point.smoothY, board.paints.get(board.numPaths), PointType.LINE);
					} else {
						point.smooth(x, y);
						board.paths.get(board.numPaths).lineTo(point.smoothX, point.smoothY);
						board.logPoint(point.smoothX, point.smoothY, board.paints.get(board.numPaths), PointType.LINE);
					}
				}
				break;
			}
			default:
				break;
			}
		}
		return true;
	}
}
