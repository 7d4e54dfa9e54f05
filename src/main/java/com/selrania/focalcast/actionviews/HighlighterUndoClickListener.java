/*
 * Undo handler for the highlighter toolbar. It reaches the selection view through the undo
 * button's view field, calls undo on the current page view, and logs an analytics event with an
 * empty label.
 */
package com.selrania.focalcast.actionviews;

import android.view.View;

import com.selrania.focalcast.FocalCastApplication;

final class HighlighterUndoClickListener implements View.OnClickListener {
	final HighlighterUndoButton undoButton;
	final HighlighterColorSelectionView view;

	HighlighterUndoClickListener(HighlighterUndoButton undoButton, HighlighterColorSelectionView view) {
		this.undoButton = undoButton;
		this.view = view;
	}

	public final void onClick(View view) {
		this.undoButton.view.uberView.getCurrentView().undo();
		this.undoButton.view.context.getApplicationContext();
		FocalCastApplication.sendEvent("Drawing Options", "Undo Selected", "");
	}
}
