/*
 * Runs the board's render loop. Each pass recomputes the original layout rect if needed, locks the
 * texture canvas, scales it from originalRect to boardRect, clears it and draws each path with the
 * paint at the same index, fading FadingPaint strokes as it goes. It then posts the canvas and
 * sleeps one second; the touch and undo handlers interrupt that sleep to force an immediate
 * redraw. The loop continues while running is true and holds the paths lock while drawing.
 */
package com.selrania.focalcast.chalkboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.TextureView;

import com.selrania.focalcast.MainActivity;

public final class DrawThread extends Thread {

	private int lastDrawnCount = 0;
	/**
	 * Volatile so this thread sees the false written from the surface callback.
	 */
	volatile boolean running = false;
	final ChalkboardView board;
	private TextureView surface;
	private Context context;
	/**
	 * Taken from the margins at construction or on the first pass where they exist, then never
	 * updated.
	 */
	private RectF boardRect;

	public DrawThread(ChalkboardView board, TextureView surface,
			Context context) {
		this.board = board;
		this.surface = surface;
		this.boardRect = ChalkboardLayout.marginsToRect(board.owner.getMargins());
		this.context = context;
	}

	@Override
	public final void run() {
		while (running) {
			Canvas c = null;
			try {
				if (board.needsLayout) {
					board.originalRect = ChalkboardLayout
							.marginsToRect(board.owner.getMargins());
					if (board.originalRect != null
							&& MainActivity.displayMode != 2) {
						board.needsLayout = false;
					}
				}
				// A surface that came before the margins takes boardRect once they are set.
				if (this.boardRect == null) {
					this.boardRect = ChalkboardLayout.marginsToRect(board.owner.getMargins());
				}
				c = this.surface.lockCanvas(null);

				if (!board.needsLayout && this.boardRect != null) {
					// boardRect is fixed once taken, so a rect of 200 shown against an original of
					// 100 scales the drawing by 2.
					float scaleY = this.boardRect.height()
							/ board.originalRect.height();
					float scaleX = this.boardRect.width()
							/ board.originalRect.width();
					c.scale(scaleX, scaleY);
					synchronized (surface) {
						c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						try {
							if (!board.frozen) {
								synchronized (board.paths) {
									int pathNum = 0;
									for (Path path : board.paths) {
										c.drawPath(path,
												board.paints.get(pathNum));
										// Only FadingPaint implements Fadeable here, and the cast
										// relies on that. With fadeEnabled set, fadeTicks reaches
										// 1 and resets on every pass, so each pass takes 8 off the
										// alpha and 1 off the width, floored at 0.
										if (board.paints.get(pathNum) instanceof Fadeable) {
											FadingPaint paint = (FadingPaint) board.paints
													.get(pathNum);
											if (FadingPaint.fadeEnabled) {
												paint.fadeTicks++;
												if (paint.fadeTicks == 1) {
													paint.fadeTicks = 0;
													if (paint.getAlpha() - 8 > 0) {
														paint.setAlpha(paint
																.getAlpha() - 8);
													} else {
														paint.setAlpha(0);
													}

													if (paint.getStrokeWidth() - 1 > 0) {
														paint.setStrokeWidth(paint
																.getStrokeWidth() - 1);
													} else {
														paint.setStrokeWidth(0);
													}
												}
											}
										}
										pathNum++;
									}
									lastDrawnCount = pathNum;
								}
							}
						} catch (NullPointerException e) {
						}
					}
				}
			} catch (NullPointerException e) {
			} finally {
				if (c != null) {
					this.surface.unlockCanvasAndPost(c);
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}
