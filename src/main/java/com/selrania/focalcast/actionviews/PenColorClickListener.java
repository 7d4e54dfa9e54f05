/*
 * Click handler shared by every pen color button. It applies the clicked ColorButton's color to
 * the current page view and logs the color's name. It matches the highlighter handler except for
 * the event label.
 */
package com.selrania.focalcast.actionviews;

import android.view.View;

import com.selrania.focalcast.FocalCastApplication;

final class PenColorClickListener implements View.OnClickListener {
	final PenColorSelectionView view;

	PenColorClickListener(PenColorSelectionView colorSelectionView) {
		this.view = colorSelectionView;
	}

	public final void onClick(View view) {
		this.view.uberView.getCurrentView().setColor(((ColorButton)view).getColor());
		this.view.context.getApplicationContext();
		FocalCastApplication.sendEvent("Drawing Options", "Pen Color Selected", ((ColorButton)view).getColorName());
	}
}
