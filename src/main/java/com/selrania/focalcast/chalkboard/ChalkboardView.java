/*
 * Keeps each stroke as a path in paths with its own paint at the same index in paints, and renders
 * them through a DrawThread that is started each time the texture surface becomes available.
 * TouchHandler appends strokes and moves numPaths, undoPath and discardRecent remove strokes, and
 * clear empties both lists. Each drawing event also goes into actionLog as a JSON entry, which
 * takeActionLog hands out and empties, while pathsToJson serializes the whole current board.
 */
package com.selrania.focalcast.chalkboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Texture-backed drawing surface. paths and paints are parallel lists sharing one index and are
 * locked on paths; actionLog is locked on itself and drained by takeActionLog.
 */
public final class ChalkboardView extends TextureView implements
		TextureView.SurfaceTextureListener {

	private Paint markerPaint;
	private Paint strokePaint;
	private Paint outlinePaint;
	Paint defaultPaint;

	/**
	 * While true, DrawThread still clears the canvas but draws no strokes; each touch down sets it
	 * back to false.
	 */
	boolean frozen;
	/**
	 * DrawThread keeps recomputing originalRect from the margins until it gets a non-null rect
	 * while displayMode is not 2.
	 */
	boolean needsLayout = true;
	/**
	 * Alpha for new default strokes: 255 when opaque, or 100 after setTransparency(true).
	 */
	int strokeAlpha = 255;
	/**
	 * Index of the stroke being drawn: set to paths.size() on touch down and incremented on
	 * release, so between strokes it equals the stroke count.
	 */
	public int numPaths;
	public boolean fadingMode = false;
	public CopyOnWriteArrayList<StrokePath> paths;
	public CopyOnWriteArrayList<Paint> paints;
	public final ArrayList<JSONObject> actionLog = new ArrayList<JSONObject>();
	ChalkboardLayout owner;
	DrawThread drawThread;
	private CopyOnWriteArrayList<StrokePath> pathBackup;
	private List<Integer> indices;
	RectF originalRect;
	private final String tag = "ChalkboardView";
	public List<String> tokens = Collections
			.synchronizedList(new ArrayList<String>());
	/**
	 * True while a finger is down; undoPath leaves the lists alone then, so the stroke in progress
	 * keeps its index.
	 */
	boolean suspended = false;
	private int pendingCount, pendingIndex;
	int strokeCount;
	/**
	 * Fading-mode strokes and their paints since the last discardRecent, removed from paths and
	 * paints by identity.
	 */
	ArrayList<StrokePath> recentPaths;
	ArrayList<Paint> recentPaints;
	/**
	 * Smoothing state for the stroke in progress, recreated on each touch down.
	 */
	SmoothPoint currentPoint;
	private Matrix matrix = new Matrix();

	public ChalkboardView(Context context, ChalkboardLayout owner) {
		super(context);
		setFocusable(true);

		setSurfaceTextureListener(this);
		// A non-opaque texture with a transparent background lets whatever lies behind the board
		// show through undrawn areas.
		setOpaque(false);
		this.owner = owner;
		// Not started until the surface exists; touches and undo may interrupt it before then.
		this.drawThread = new DrawThread(this, this, context);

		setBackgroundColor(Color.TRANSPARENT);
		this.recentPaths = new ArrayList<StrokePath>();
		this.recentPaints = new ArrayList<Paint>();
		pendingCount = 0;
		pendingIndex = 0;

		numPaths = 0;
		strokeCount = 0;
		frozen = false;
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setStyle(Style.STROKE);
		this.strokePaint.setStrokeWidth(4f);
		this.strokePaint.setColor(0xFF000000);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setDither(true);
		this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
		this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
		this.strokePaint.setPathEffect(new CornerPathEffect(10));
		this.strokePaint.setAlpha(100);
		this.strokePaint.setStrokeWidth(20f);
		this.paths = new CopyOnWriteArrayList<StrokePath>();
		this.pathBackup = new CopyOnWriteArrayList<StrokePath>();
		this.indices = new ArrayList<Integer>();
		this.paints = new CopyOnWriteArrayList<Paint>();

		this.markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.markerPaint.setStyle(Style.STROKE);
		this.markerPaint.setStrokeWidth(5f);
		this.markerPaint.setColor(0xFF000000);
		this.markerPaint.setDither(true);
		this.markerPaint.setStrokeJoin(Paint.Join.ROUND);
		this.markerPaint.setStrokeCap(Paint.Cap.ROUND);
		this.markerPaint.setPathEffect(new CornerPathEffect(10));

		this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.outlinePaint.setStyle(Style.STROKE);
		this.outlinePaint.setStrokeWidth(1f);
		this.outlinePaint.setColor(0xFF000000);

		this.defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.defaultPaint.setStyle(Style.STROKE);
		this.defaultPaint.setStrokeWidth(4f);
		this.defaultPaint.setColor(0xFF000000);
		this.defaultPaint.setAntiAlias(true);
		this.defaultPaint.setDither(true);
		this.defaultPaint.setStrokeJoin(Paint.Join.ROUND);
		this.defaultPaint.setStrokeCap(Paint.Cap.ROUND);
		this.defaultPaint.setPathEffect(new CornerPathEffect(10));
		this.defaultPaint.setAlpha(strokeAlpha);
	}

	/**
	 * Template for fading strokes: red, 30 wide, alpha 100. DrawThread takes 8 off the alpha and 1
	 * off the width on each pass, so the alpha reaches 0 after 13 passes and the width after 30.
	 */
	public static FadingPaint createFadingPaint() {
		FadingPaint paint = new FadingPaint((byte) 0);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(30f);
		paint.setColor(0xFFFF0000);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStrokeJoin(Paint.Join.MITER);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new CornerPathEffect(10));
		paint.setAlpha(100);
		return paint;
	}

	private void logUndo() {
		JSONObject action = new JSONObject();
		try {
			action.put("action", "undo");
			synchronized (actionLog) {
				actionLog.add(action);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * LINE is logged as a line and anything else as a move. The color is logged as six hex
	 * digits without alpha, which is logged separately.
	 */
	public final void logPoint(float x, float y, Paint paint, int orientation) {
		String action = (orientation == PointType.LINE) ? "line" : "move";
		// Masking drops the alpha byte, e.g. 0x8012AB34 prints as #12AB34.
		String hexColor = String.format("#%06X", (0xFFFFFF & paint.getColor()));
		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
			json.put("x", Float.toString(x));
			json.put("y", Float.toString(y));
			json.put("color", hexColor);
			json.put("alpha", Integer.toString(paint.getAlpha()));
			json.put("stroke", Float.toString(paint.getStrokeWidth()));
			synchronized (actionLog) {
				actionLog.add(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Passing any argument skips the clear entry in actionLog; with no arguments one entry is
	 * logged.
	 */
	public final void clear(Boolean... log) {
		synchronized (this.paths) {
			this.paths.clear();
			this.paints.clear();
			if (log.length == 0) {
				JSONObject action = new JSONObject();
				try {
					action.put("action", "clear");
					synchronized (actionLog) {
						actionLog.add(action);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			numPaths = 0;
			strokeCount = 0;
		}
	}

	/**
	 * Removes the fading strokes by identity and moves numPaths back by their count, then logs one
	 * undo entry.
	 */
	public final void discardRecent() {
		synchronized (this.paths) {
			for (Path path : recentPaths) {
				paths.remove(path);
			}
			for (Paint paint : recentPaints) {
				paints.remove(paint);
			}
			numPaths -= recentPaths.size();
			recentPaths.clear();
			recentPaints.clear();
			logUndo();
		}
	}

	/**
	 * Removes the stroke at numPaths - 1, the last finished one: with three strokes numPaths is 3
	 * and index 2 goes. Passing any argument skips the undo log entry. The draw thread is
	 * interrupted even while suspended, so it redraws promptly.
	 */
	public final void undoPath(Boolean... log) {
		try {
			if (!suspended) {
				if (!this.paths.isEmpty()) {
					if (numPaths < 0) {
						numPaths = 0;
					}
					try {
						synchronized (this.paths) {
							this.paths.remove(numPaths - 1);
							this.paints.remove(numPaths - 1);
							if (log.length == 0) {
								logUndo();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					numPaths -= 1;
				}
			}
			drawThread.interrupt();
		} catch (NullPointerException e) {
			Crashlytics.logException(e);
			Crashlytics.log(Log.DEBUG, "ChalkboardView UndoPaths", "NullPointerException");
		}
	}

	/**
	 * Emits, for each stroke, a start entry with color, alpha and width, then one line or move
	 * entry per recorded point, taking x and y from the point's width and height getters, then an
	 * end entry. Returns null if building the JSON fails.
	 */
	public final JSONObject pathsToJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "paths");
			JSONArray jpaths = new JSONArray();
			// Read under the paths lock, so an undo or clear on another thread can't split a
			// stroke from its paint.
			synchronized (this.paths) {
				int pathNum = 0;
				for (StrokePath path : paths) {
					Paint paint = this.paints.get(pathNum);
					String hexColor = String.format("#%06X",
							(0xFFFFFF & paint.getColor()));
					JSONObject pathInfo = new JSONObject();
					pathInfo.put("color", hexColor);
					pathInfo.put("alpha", Integer.toString(paint.getAlpha()));
					pathInfo.put("stroke", Float.toString(paint.getStrokeWidth()));
					pathInfo.put("action", "start");
					jpaths.put(pathInfo);
					for (Dimensions point : path.segments) {
						int orientation = point.getOrientation();
						JSONObject coord = new JSONObject();
						float x = point.getWidth();
						float y = point.getHeight();
						String action = (orientation == PointType.LINE) ? "line" : "move";
						coord.put("action", action);
						coord.put("x", Float.toString(x));
						coord.put("y", Float.toString(y));
						jpaths.put(coord);
					}
					JSONObject innerJson = new JSONObject();
					innerJson.put("action", "end");
					jpaths.put(innerJson);
					pathNum++;
				}
			}
			json.put("paths", jpaths);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	/**
	 * paths and paints must be replaced together and stay index-aligned, since readers pair
	 * paths.get(i) with paints.get(i).
	 */
	public final void setPathArray(CopyOnWriteArrayList<StrokePath> pathArray) {
		this.paths = pathArray;
	}

	public final CopyOnWriteArrayList<StrokePath> getPathArray() {
		return this.paths;
	}

	public final void setColorArray(CopyOnWriteArrayList<Paint> colorArray) {
		this.paints = colorArray;
	}

	public final CopyOnWriteArrayList<Paint> getPathPaint() {
		return this.paints;
	}

	/**
	 * Counts list entries, which is one more than numPaths while a stroke is in progress.
	 */
	public final int getNumPaths() {
		return this.paths.size();
	}

	public final RectF getOriginalRect() {
		return this.originalRect;
	}

	/**
	 * Copies and clears under the log's lock, so an entry added at the same time lands in the next
	 * batch instead of being lost.
	 */
	public final JSONObject takeActionLog() {
		synchronized (actionLog) {
			JSONObject json = new JSONObject();
			try {
				json.put("type", "action");
				JSONArray items = new JSONArray();
				for (JSONObject obj : actionLog) {
					items.put(obj);
				}
				json.put("actions", items);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			actionLog.clear();
			return json;
		}
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface,
			int width, int height) {
		// A finished Thread cannot be restarted, so each new surface gets a fresh loop in place of
		// the one made in the constructor.
		this.drawThread = new DrawThread(this, this, super.getContext());
		this.drawThread.running = true;
		this.drawThread.start();
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The loop exits at its next check, after the current sleep or an interrupt. Returning
		// true lets the TextureView release the SurfaceTexture.
		drawThread.running = false;
		return true;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface,
			int width, int height) {
		this.owner.applyMargins();
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		try {
			this.owner.applyMargins();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Only defaultPaint changes; finished strokes keep the alpha of the copy they were drawn with.
	 */
	public final void setTransparency(boolean transaprent) {
		if (transaprent) {
			strokeAlpha = 100;
		} else {
			strokeAlpha = 0xFF;
		}
		defaultPaint.setAlpha(strokeAlpha);
	}
}
