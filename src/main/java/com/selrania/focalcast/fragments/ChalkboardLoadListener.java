/*
 * Completion callback for the slide load that PageImageLoadListener starts when the image loader
 * fails. When that load finishes, it adds the slide's chalkboard overlay to the page frame, offset
 * to the fragment's current image view. execute does nothing, so all of its work happens in
 * onComplete.
 */
package com.selrania.focalcast.fragments;

import android.widget.FrameLayout;

import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.TaskCallback;

final class ChalkboardLoadListener implements TaskCallback {
    final PageImageLoadListener parent;

    ChalkboardLoadListener(PageImageLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public final void execute() {

    }

    @Override
    public final void onComplete() {
        ((FrameLayout) this.parent.pageView.findViewById(R.id.pres_chalkboard_layout)).addView(this.parent.adapter.fragment.drawingOptions.getOrCreateView(this.parent.position, this.parent.adapter.fragment.getActivity()).setMargins(this.parent.adapter.fragment.drawingOptions.getImageOffsets(this.parent.adapter.fragment.getCurrentImageView())));
    }
}
