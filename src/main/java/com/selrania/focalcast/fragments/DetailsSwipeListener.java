/*
 * Swipe listener for the details screen. While the user drags, it shifts the presentation view
 * vertically in step with swipe progress. Once a side opens, it compares the action tag with the
 * tags of the give and back views, logs an analytics event, and then either starts the
 * presentation or goes back.
 */
package com.selrania.focalcast.fragments;

import android.support.v4.view.ViewCompat;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SwipeLayout.SwipeListener;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

final class DetailsSwipeListener implements SwipeListener {
    private final PresentationDetailsFragment owner;

    DetailsSwipeListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(int progress) {
        // Integer division: a progress of -37 gives 37 / 10 = 3, times translationFactor, so the
        // view moves in steps of ten progress units.
        ViewCompat.setTranslationY(owner.presentationViewLayout, Math.abs(progress) / 10 * owner.translationFactor);
    }

    @Override
    public final void onHandRelease(SwipeLayout swipeLayout, float xVel, float yVel) {
        String str = owner.tag;
        new StringBuilder("Layout = ").append(swipeLayout.getOpenStatus().name()).append(" : xvel= ").append(xVel).append(" : yvel= ").append(yVel);
    }

    @Override
    public final void onOpen(String... action) {
        // Only the first action string is compared; a call with no actions throws
        // ArrayIndexOutOfBoundsException.
        String str = action[0];
        View giveView = owner.rootView.findViewById(R.id.give_view);

        if (str.equals(giveView.getTag())) {
            FocalCastApplication.sendEvent("Presentation Details", "User swiped", "Give Presentation");
            PresentationDetailsFragment.givePresentation(owner);
        } else {
            View backView = owner.rootView.findViewById(R.id.back_view);
            if (str.equals(backView.getTag())) {
                FocalCastApplication.sendEvent("Presentation Details", "User swiped", "Back");
                PresentationDetailsFragment.goBack(owner);
            }
        }
    }
}
