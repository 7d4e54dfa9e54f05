/*
 * Handles confirmation of the export dialog by filling a PresentationState from the host
 * MainActivity and the current presentation, then starting a PresentationExportTask with it. The
 * dialog is dismissed in every case. No export starts when the host is not a MainActivity or the
 * presentation fragment is missing.
 */
package com.selrania.focalcast.fragments;

import android.content.DialogInterface;

import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.presentation.PresentationManager;
import com.selrania.focalcast.utilities.PresentationExportTask;
import com.selrania.focalcast.utilities.PresentationState;

final class ExportConfirmClickListener implements DialogInterface.OnClickListener {
    final GivePresentationFragment fragment;

    ExportConfirmClickListener(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        PresentationState state = new PresentationState(this.fragment.getActivity());
        // Only a MainActivity host carries the activity state and presentation fragment the export
        // needs; any other host goes straight to dismissing.
        if (state.context instanceof MainActivity) {
            state.mainActivity = (MainActivity) state.context;
            state.activityState = ((MainActivity) state.context).activityState;
            state.presentation = PresentationManager.getCurrent();
            state.slideCount = state.presentation.item.numSlides;
            // path takes the record's title field while name comes from getTitle(); the export
            // task receives both.
            state.path = state.presentation.item.title;
            state.name = state.presentation.item.getTitle();
            try {
                state.fragment = (GivePresentationFragment) state.mainActivity.presentationFragment;
                // A missing fragment is raised as an exception, so the catch below logs it and the
                // export is skipped.
                if (state.fragment == null) {
                    throw new NullPointerException("GivePresentationFragment was null; needs to be initialized in Main before attempting this opperation");
                }
                new PresentationExportTask(state).execute(new Void[0]);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        dialogInterface.dismiss();
    }
}
