/*
 * Offers removal of a presentation in the local-storage fragment's list when it is long-pressed.
 * The pressed entry is read from the fragment's adapter, and that same list and position go to the
 * remove dialog with a callback tied to the adapter.
 */
package com.selrania.focalcast.fragments;

import com.selrania.focalcast.AdapterUpdateCallback;
import com.selrania.focalcast.OnPresentationLongClickListener;
import com.selrania.focalcast.presentation.PresentationLoader;
import com.selrania.focalcast.presentation.RemoveDialogs;

/**
 * A long press asks whether to remove the presentation; the grid is updated once it is gone.
 */
final class PresentationLongClickListener implements OnPresentationLongClickListener {
    final LocalStorageFragment fragment;

    PresentationLongClickListener(LocalStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPresentationLongClicked(int position) {
        // The position must still index adapter.presentations, because the loader, the dialog and
        // the callback all rely on it.
        PresentationLoader loader = new PresentationLoader(fragment.adapter.presentations.get(position), fragment.getActivity());
        RemoveDialogs.showRemoveDialog(fragment.getActivity(), loader, fragment.adapter.presentations, position,
                new AdapterUpdateCallback(fragment.adapter, position));
    }
}
