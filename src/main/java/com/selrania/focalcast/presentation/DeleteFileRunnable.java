package com.selrania.focalcast.presentation;

import android.app.Activity;
import android.util.Log;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.utilities.SlideCacheCleaner;
import com.selrania.focalcast.utilities.SlideImageDownloaderManager;

import java.io.File;

/**
 * Removes the presentation at owner.owner.position: cache, downloader, file when local, the cache
 * entry, then, on the UI thread, the list entry.
 */
final class DeleteFileRunnable implements Runnable {
    final RemoveTaskCallback owner;

    DeleteFileRunnable(RemoveTaskCallback removeTaskCallback) {
        owner = removeTaskCallback;
    }

    @Override
    public final void run() {
        // Cached slides and the downloader are dropped before anything else, for both local and
        // remote items.
        SlideCacheCleaner.removeSlidesFromCache(owner.owner.manager);
        //remove the image downloader of this presentation
        SlideImageDownloaderManager.getInstance().removeDownloader(owner.owner.manager.item.getId());
        // Only local items have a file on disk; their title is used as the file path.
        if(((PresentationRecord) owner.owner.items.get(owner.owner.position)).local) {
            File file = new File(((PresentationRecord) owner.owner.items.get(owner.owner.position)).title);
            // A file that stays on disk keeps its entry and its row, and the user is told.
            boolean deleted = file.delete();
            if (!deleted && file.exists()) {
                owner.showMessage(owner.owner.context, "Could not delete " + ((PresentationRecord) owner.owner.items.get(owner.owner.position)).getTitle());
                return;
            }
            if (deleted)
                Log.d(RemoveDialogs.TAG, "File deleted @ " + owner.owner.manager.item.title);
            //this has to run on the ui thread
            owner.showMessage(owner.owner.context, "Deleted " + ((PresentationRecord) owner.owner.items.get(owner.owner.position)).getTitle());
            ((MainActivity) owner.owner.context).getPresentationCache().delete(((PresentationRecord) owner.owner.items.get(owner.owner.position)));
            FocalCastApplication.sendEvent("File Interaction", "File Long Click", "Deleted");

            // For local items the FinishListener is called here and again from
            // RefreshListRunnable, so it fires twice.
            owner.owner.callback.onFinished();
        }
        else{
            // Remote items are only removed from the app, with no file deleted.
            owner.showMessage( owner.owner.context, "Removed " + ((PresentationRecord)owner.owner.items.get(owner.owner.position)).getTitle() );
            ((MainActivity) owner.owner.context).getPresentationCache().delete(((PresentationRecord) owner.owner.items.get(owner.owner.position)));
            FocalCastApplication.sendEvent("File Interaction", "File Long Click", "Removed");
        }
        //last step: the list entry goes on the ui thread, where the list's adapter reads it
        ((Activity)owner.owner.context).runOnUiThread(new RefreshListRunnable(this));
    }
}
