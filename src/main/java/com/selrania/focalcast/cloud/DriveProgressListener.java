/*
 * Maps Drive download progress onto the owner's dialog as 50 times the fraction done. For example,
 * 512 of 1024 bytes gives 25, and a full download gives 50.
 */
package com.selrania.focalcast.cloud;

import com.google.android.gms.drive.DriveFile;

final class DriveProgressListener implements DriveFile.DownloadProgressListener {
	final DriveDownloadTask owner;
	DriveProgressListener(DriveDownloadTask owner) {
		this.owner = owner;
	}
	@Override
	public final void onProgress(long bytesDownloaded, long bytesExpected) {
		long downloadProgress = 50 * bytesDownloaded / bytesExpected;
		owner.progressDialog.setProgress((int)downloadProgress);
	}
}
