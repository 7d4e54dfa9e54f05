package com.selrania.focalcast.fragments;

import com.f.a.b.f_2;

import com.selrania.focalcast.presentation.TaskCallback;

final class PresentationLoadListener implements TaskCallback {
    final ImageLoadListener owner;

    PresentationLoadListener(ImageLoadListener _this) {
        owner = _this;
    }

    @Override
    public final void execute() {

    }

    @Override
    public final void onComplete() {
        f_2 imageLoader = f_2.a();
        StringBuilder path = new StringBuilder().append("local://");

        PresentationDetailsFragment fragment = owner.owner;

        path = path.append(fragment.presentation.buildTag(0));

        imageLoader.a(path.toString(), owner.owner.mPhotoView);
    }
}
