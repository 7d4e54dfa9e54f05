/*
 * Completion step for a FileDownloadThread. It reads the downloader's failed flag and context,
 * then shows an error snackbar or sends a download analytics event. It then asks the fragment
 * tagged localStorage to reload its presentations and dismisses the progress dialog.
 * FileDownloadThread hands it to Handler.post, so run executes as a Runnable on that Handler's
 * looper thread and is never started as a thread of its own.
 */
package com.selrania.focalcast.cloud;

import com.google.android.gms.analytics.HitBuilders;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.MainActivity;
import com.selrania.focalcast.R;
import com.selrania.focalcast.TrackerType;
import com.selrania.focalcast.fragments.BaseFragment;
import com.selrania.focalcast.fragments.LocalStorageFragment;

final class DownloadFinishedThread extends Thread {
	final FileDownloadThread downloader;
	DownloadFinishedThread(FileDownloadThread downloader) {
		super();
		this.downloader = downloader;
	}
	@Override
	public final void run() {
		((MainActivity)downloader.context).getApplication();
		if (downloader.failed) {
			SnackbarManager.show(Snackbar.with(downloader.context).text("Error while downloading the file"));
		} else {
			FocalCastApplication.getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder().setCategory(downloader.context.getString(R.string.download_category_id)).setAction(downloader.context.getString(R.string.dropbox_download_action)).setLabel(downloader.context.getString(R.string.item_downloaded)).build());
		}
		// The fragment is looked up by tag on each run, so when no localStorage fragment exists
		// the refresh is skipped.
		android.support.v4.app.Fragment frag = ((MainActivity)downloader.context).getSupportFragmentManager().findFragmentByTag("localStorage");
		if ((frag instanceof BaseFragment)) {
			((LocalStorageFragment)frag).refreshPresentations();
		}
		downloader.progressDialog.dismiss();
	}
}
