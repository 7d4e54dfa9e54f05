/*
 * Animation listener for the details screen that fills in the slide count and modified-date text
 * as the animation starts; the end and repeat callbacks do nothing.
 */
package com.selrania.focalcast.fragments;

import android.view.animation.Animation;
import android.widget.TextView;

final class DetailsAnimationListener implements Animation.AnimationListener {
    private final PresentationDetailsFragment owner;

    DetailsAnimationListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        TextView textView = owner.slideNumberTextView;
        // Set at start, so both labels already hold their values for the whole animation.
        String str = "Total Slides : " + owner.presentation.item.numSlides;
        textView.setText(str);
        owner.dateTextView.setText("Modified : " + owner.getModifiedDate());


    }

    @Override
    public final void onAnimationEnd(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
