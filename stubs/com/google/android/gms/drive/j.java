package com.google.android.gms.drive;

/** Stand-in for DriveFile.DownloadProgressListener (Google Play services). */
public interface j {

    /** onProgress */
    void a(long bytesDownloaded, long bytesExpected);
}
