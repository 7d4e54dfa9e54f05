/*
 * Click handler shared by every highlighter color button. It casts the clicked view to ColorButton
 * and applies that color to the current page view. It then logs an analytics event labelled with
 * the color's name.
 */
package com.selrania.focalcast.actionviews;

import android.view.View;

import com.selrania.focalcast.FocalCastApplication;

final class HighlighterColorClickListener implements View.OnClickListener {
	final HighlighterColorSelectionView view;

	HighlighterColorClickListener(HighlighterColorSelectionView colorSelectionView) {
		this.view = colorSelectionView;
	}

	public final void onClick(View view) {
		// The owning view's uberView has to be set through setUberView before any click, or this
		// dereference fails.
		this.view.uberView.getCurrentView().setColor(((ColorButton)view).getColor());
		this.view.context.getApplicationContext();
		FocalCastApplication.sendEvent("Drawing Options", "Highlighter Color Selected", ((ColorButton)view).getColorName());
	}
}
