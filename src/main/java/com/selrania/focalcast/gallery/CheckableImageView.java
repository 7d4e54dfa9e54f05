/*
 * An ImageView that keeps a checked flag, exposes it as the is_checked drawable state so
 * state-list drawables can react, and reports each change to one CheckedChangeListener. A click
 * always checks it; only setChecked(false) or toggle clear it.
 */
package com.selrania.focalcast.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.selrania.focalcast.R;

public class CheckableImageView extends ImageView
	implements Checkable {
	
	private static final int[] CHECKED_STATE_SET = { R.attr.is_checked };
	private boolean checked;

	private CheckedChangeListener listener;
	private boolean notifying;

	public CheckableImageView(Context context) {
		super(context);
	}
	
	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the initial checked value from XML, defaulting to false; no listener is set yet,
		// so no notification goes out.
		setChecked(attrs);
}

	private void setChecked(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckableImageView);
		setChecked(typedArray.getBoolean(0, false));
		typedArray.recycle();
	}

	@Override protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
		
	public CheckedChangeListener getOnCheckedChangeListener() {
		return listener;
	}
	
	public boolean isChecked() {
		return checked;
	}

	@Override public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that is_checked fits when it is merged in.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override public boolean performClick() {
		setChecked(true);
		return super.performClick();
	}

	/**
	 * Setting the current value again does nothing, so the listener hears only real transitions.
	 * The notifying flag blocks the nested notification when a listener sets this same view again;
	 * the state still changes.
	 */
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			// guard against re-entrant notifications from the listener
			if (!notifying) {
				notifying = true;
				if (listener != null) {
					listener.onCheckedChanged(this, checked);
				}
				notifying = false;
			}
		}
	}
	
	public void setOnCheckedChangeListener(CheckedChangeListener listener) {
		this.listener = listener;
	}

	public void toggle() {
		setChecked(!isChecked());
	}
}
