/*
 * Close button handler that drops the presentation's slide downloader, clears its busy flag, then
 * leaves the details screen.
 */
package com.selrania.focalcast.fragments;

import android.view.View;

import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

final class DetailsCloseClickListener implements View.OnClickListener {
    private final PresentationDetailsFragment owner;

    DetailsCloseClickListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        // The downloader is looked up by the item's id, and this happens before busy is cleared
        // and navigation starts.
        SlideImageDownloaderManager.getInstance().removeDownloader(owner.presentation.item.getId());
        owner.presentation.busy = false;
        PresentationDetailsFragment.goBack(owner);
    }
}
