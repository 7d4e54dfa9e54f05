/*
 * Image-loader callback for a slide picked from the thumbnail grid. Once that slide's image has
 * loaded, it moves the fragment's pager to the slide's position. Failed or cancelled loads do
 * nothing, so the pager stays on its current slide.
 */
package com.selrania.focalcast.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

final class ScrollToPageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final GivePresentationFragment fragment;
    final int position;

    ScrollToPageListener(GivePresentationFragment parent, int position) {
        this.fragment = parent;
        this.position = position;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View target) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.fragment.viewPager.setCurrentItem(this.position);

    }

    @Override
    public final void onLoadingFailed(String imageUri, View target, FailReason failReason) {

    }

    @Override
    public final void onLoadingCancelled(String imageUri, View target) {

    }
}
