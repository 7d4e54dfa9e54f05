/*
 * Undo handler for the pen toolbar. It reaches the selection view through the undo button's view
 * field, undoes the last action on the current page view, and logs an analytics event with an
 * empty label.
 */
package com.selrania.focalcast.actionviews;

import android.view.View;

import com.selrania.focalcast.FocalCastApplication;

final class PenUndoClickListener implements View.OnClickListener {
	final PenUndoButton undoButton;
	final PenColorSelectionView view;

	PenUndoClickListener(PenUndoButton penUndoButton, PenColorSelectionView colorSelectionView) {
		this.undoButton = penUndoButton;
		this.view = colorSelectionView;
	}

	public final void onClick(View view) {
		this.undoButton.view.uberView.getCurrentView().undo();
		this.undoButton.view.context.getApplicationContext();
		FocalCastApplication.sendEvent("Drawing Options", "Undo Selected", "");
	}
}
