/*
 * A square undo icon placed first in the highlighter toolbar. Its click listener calls undo on the
 * current page view of the owning HighlighterColorSelectionView. Like ColorButton, it measures
 * normally and then sets its width to its measured height.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrania.focalcast.R;

final class HighlighterUndoButton extends ImageView {
	final HighlighterColorSelectionView view;

	public HighlighterUndoButton(HighlighterColorSelectionView view, Context context) {
		super(context);
		this.view = view;
		// The icon is set as the background rather than the image, so the FIT_CENTER scale type
		// below does not affect how it is drawn.
		setBackgroundResource(R.drawable.ic_action_undo);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Raw-pixel margins, twice those of ColorButton.
		params.setMargins(10, 10, 10, 10);
		this.setLayoutParams(params);
		this.setOnClickListener(new HighlighterUndoClickListener(this,view));
	}
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = getMeasuredHeight();
		setMeasuredDimension(measuredHeight, measuredHeight);
	}
}
