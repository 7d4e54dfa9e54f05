/*
 * Posted to the photo view once the first slide loads. It shows the photo, notifies listeners of
 * slide 0, then sets up the photo view, the details and the animations in that order.
 */
package com.selrania.focalcast.fragments;

final class ShowPhotoRunnable implements Runnable {
    final ImageLoadListener owner;

    ShowPhotoRunnable(ImageLoadListener _this) {
        owner = _this;
    }

    public final void run() {
        owner.owner.mPhotoView.setAlpha(1.0f);
        owner.owner.presentation.notifyListeners(new Integer[]{0});
        owner.owner.initPhotoView();
        owner.owner.initDetails();
        owner.owner.startAnimations();
    }
}
