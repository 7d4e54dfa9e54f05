/*
 * Pager adapter that builds one page per slide of the current presentation. instantiateItem
 * inflates a page, starts an asynchronous image load handled by PageImageLoadListener, and tags
 * the page with its position. destroyItem frees the page's bitmap, marks its image "recycled" so
 * late load callbacks skip it, and hands the page to the fragment. getCount reads the slide count
 * from the fragment and falls back through recovery paths when that fails.
 */
package com.selrania.focalcast.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.PresentationManager;

/**
 * Loads the views for displaying each page inside the page Listener
 */
final class PresentationPagerAdapter extends PagerAdapter {

    final GivePresentationFragment fragment;

    PresentationPagerAdapter(GivePresentationFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final int getCount() {
        // With no presentation set the count stays 0, leaving the pager empty.
        int count = 0;
        try {
            if (this.fragment.currentPresentation != null) {
                count = this.fragment.currentPresentation.item.numSlides;
            } else {
                Crashlytics.log("presentation returned null in GivePresentation @ getCount");
            }
        } catch (NullPointerException ex) {
            try {
                GivePresentationFragment parent = this.fragment;
                this.fragment.getPresentation();
                parent.currentPresentation = PresentationManager.getCurrent();
                this.fragment.getPresentation();
                count = PresentationManager.getCurrent().item.numSlides;
            } catch (NullPointerException e){
                if (this.fragment.loadPresentation()) {
                    count = this.fragment.numSlides;
                }
            }
        }

        return count;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        View rootView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.pres_view_page, null);
        ImageView imageView = (ImageView)rootView.findViewById(R.id.pres_image_view_touch);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setFocusableInTouchMode(true);
        imageView.setImageDrawable(null);
        // Starts as "fresh"; destroyItem changes it to "recycled", which is the tag
        // PageImageLoadListener checks.
        imageView.setTag("fresh");
        ImageLoader.getInstance().displayImage("local://" + this.fragment.currentPresentation.buildTag(position), imageView, new PageImageLoadListener(this, imageView, position, rootView));
            ((ViewGroup)container).addView(rootView);
            // The returned root view, tagged with its position, is the page key that
            // isViewFromObject compares against.
            rootView.setTag(Integer.valueOf(position));
            return rootView;

    }

    @Override
    public final void finishUpdate(View pageView) {
        pageView.invalidate();

    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // The cast requires every key to be a FrameLayout, so pres_view_page's root must be one.
        return view == ((FrameLayout) obj);
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        View rootView = (View)object;
        ImageView imageView = (ImageView) rootView.findViewById(R.id.pres_image_view_touch);
        if (imageView != null) {
            Bitmap drawable;
            // The bitmap is detached from the view before it is recycled, so the view never draws
            // a recycled bitmap. The cast requires the drawable to be a BitmapDrawable.
            if (imageView.getDrawable() != null) {
                drawable = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (drawable != null) {
                    imageView.setImageDrawable(null);
                    drawable.recycle();
                }
            }
            imageView.setTag("recycled");
        }
        ((ViewGroup)container).removeView(rootView);
        // The fragment receives the removed page to recycle its remaining views.
        this.fragment.recycleViews(rootView);

    }
}
