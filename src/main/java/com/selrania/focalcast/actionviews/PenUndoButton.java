/*
 * A square undo icon placed first in the pen toolbar. Clicking it calls undo on the current page
 * view through the owning PenColorSelectionView. It measures normally and then copies its measured
 * height into its width.
 */
package com.selrania.focalcast.actionviews;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrania.focalcast.R;

final class PenUndoButton extends ImageView {
	final PenColorSelectionView view;

	public PenUndoButton(PenColorSelectionView view, Context context) {
		super(context);
		this.view = view;
		// Drawn as the background, so the FIT_CENTER scale type set below does not apply to this
		// icon.
		setBackgroundResource(R.drawable.ic_action_undo);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		setScaleType(ImageView.ScaleType.FIT_CENTER);
		params.setMargins(10, 10, 10, 10);
		this.setLayoutParams(params);
		this.setOnClickListener(new PenUndoClickListener(this,view));
	}
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight = getMeasuredHeight();
		setMeasuredDimension(measuredHeight, measuredHeight);
	}
}
