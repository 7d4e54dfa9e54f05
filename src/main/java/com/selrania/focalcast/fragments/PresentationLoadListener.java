package com.selrania.focalcast.fragments;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.selrania.focalcast.presentation.TaskCallback;

final class PresentationLoadListener implements TaskCallback {
    final ImageLoadListener owner;

    PresentationLoadListener(ImageLoadListener _this) {
        owner = _this;
    }

    /**
     * Nothing happens at start; only completion matters here.
     */
    @Override
    public final void execute() {

    }

    @Override
    public final void onComplete() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        StringBuilder path = new StringBuilder().append("local://");

        PresentationDetailsFragment fragment = owner.owner;

        path = path.append(fragment.presentation.buildTag(0));

        imageLoader.displayImage(path.toString(), owner.owner.mPhotoView);
    }
}
