package com.selrania.focalcast.fragments;

import com.selrania.focalcast.OnPresentationClickListener;
import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.PresentationLoader;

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
        PresentationDetailsFragment details = new PresentationDetailsFragment();
        details.presentationList = fragment.adapter.presentations;
        details.presentationPosition = position;
        details.presentation = new PresentationLoader(details.presentationList.get(position), fragment.getActivity());
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, details, "presentationDetails")
                .addToBackStack(null).commit();
    }
}
