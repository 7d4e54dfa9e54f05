package com.selrania.focalcast.fragments;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Moves the pager only after the target slide's image has loaded. If loading fails or is
 * cancelled, the pager stays where it is.
 */
final class ScrollToPageListener implements com.f.a.b.f.a_2 {
    final GivePresentationFragment fragment;
    final int position;

    ScrollToPageListener(GivePresentationFragment parent, int position) {
        this.fragment = parent;
        this.position = position;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(String imageUri, View view, Bitmap bitmap) {
        this.fragment.viewPager.setCurrentItem(this.position);

    }

    @Override
    public final void b() {

    }

    @Override
    public final void c() {

    }
}
