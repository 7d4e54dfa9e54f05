package com.selrania.focalcast.fragments;

import com.selrania.focalcast.OnPresentationClickListener;
import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.utilities.SlideImageDownloader;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

/**
 * Opens the details screen of the tapped presentation; back returns to the list.
 */
final class PresentationClickListener implements OnPresentationClickListener {
    final LocalStorageFragment fragment;

    PresentationClickListener(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPresentationClicked(int position) {
        // The details get the adapter's own list, not a copy, along with the tapped position,
        // which must be an index into it.
        PresentationDetailsFragment details = new PresentationDetailsFragment();
        details.presentationList = fragment.adapter.presentations;
        details.presentationPosition = position;
        // The registered downloader's loader is the one its rendering or conversion updates; the
        // list's rows are read again from the store and may be older.
        SlideImageDownloader downloader = SlideImageDownloaderManager.getInstance().downloaders
                .get(details.presentationList.get(position).getId());
        details.presentation = downloader != null ? downloader.presentation
                : new PresentationLoader(details.presentationList.get(position), fragment.getActivity());
        // Replaces whatever fills content_frame, under the tag "presentationDetails"; the
        // back-stack entry is what goBack pops to show the list again.
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, details, "presentationDetails")
                .addToBackStack(null).commit();
    }
}
