/*
 * Runs on the UI thread after a slide image loads and attaches that slide's chalkboard overlay to
 * the page's chalkboard frame. It reaches the page view, slide position and owning fragment
 * through the PageImageLoadListener that posted it. The overlay's margins come from the loaded
 * ImageView's offsets, so the overlay is placed over the visible image.
 */
package com.selrania.focalcast.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrania.focalcast.R;
import com.selrania.focalcast.chalkboard.ChalkboardLayout;

final class AddChalkboardRunnable implements Runnable {
    final PageImageLoadListener parent;
    final View view;

    AddChalkboardRunnable(PageImageLoadListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            FrameLayout layout = (FrameLayout) this.parent.pageView.findViewById(R.id.pres_chalkboard_layout);
            ChalkboardLayout chalkboard = this.parent.adapter.fragment.drawingOptions.getOrCreateView(this.parent.position, this.parent.adapter.fragment.getActivity());
            float[] margins = this.parent.adapter.fragment.drawingOptions.getImageOffsets((ImageView)view);
            new StringBuilder("Margins = ").append(margins[0]).append("  ").append(margins[1]);
            chalkboard.setMargins(margins);
            layout.addView(chalkboard);

        } catch (Exception e) {
            // A missing frame or a failed cast is printed, and the page then has no chalkboard.
            e.printStackTrace();
        }
    }
}
