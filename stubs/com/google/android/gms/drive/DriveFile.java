/*
 * Reads the local file directly: open takes no mode and reports progress once, as the full length,
 * before returning; an empty file reports none.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Stand-in for DriveFile (Google Play services): a file in the stand-in's Drive folder. */
public final class DriveFile implements DriveResource {
    private final File file;

    DriveFile(File file) {
        this.file = file;
    }

    @Override
    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        return new PendingResult<>(file.isFile() ? new MetadataResult(new Status(0, null), new Metadata(file.getName()))
                : new MetadataResult(new Status(8, "No such file: " + file.getName()), null));
    }

    /** Opens the file read-only, reporting the download to the listener. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, DownloadProgressListener listener) {
        try {
            InputStream in = new FileInputStream(file);
            if (listener != null && file.length() > 0) {
                listener.onProgress(file.length(), file.length());
            }
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(0, null), new DriveContents(in)));
        } catch (FileNotFoundException e) {
            return new PendingResult<>(new DriveApi.DriveContentsResult(new Status(8, e.getMessage()), null));
        }
    }

    /** Stand-in for DriveFile.DownloadProgressListener. */
    public interface DownloadProgressListener {

        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
