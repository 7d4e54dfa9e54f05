/*
 * getFile maps a DriveId to the same-named file in the connected client's Drive folder, not to a
 * Drive resource.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

/** Stand-in for DriveApi (Google Play services): the files of the stand-in's Drive folder. */
public final class DriveApi {

    DriveApi() {
    }

    public OpenFileActivityBuilder newOpenFileActivityBuilder() {
        return new OpenFileActivityBuilder();
    }

    public DriveFile getFile(GoogleApiClient client, DriveId id) {
        return new DriveFile(new File(((Drive.Client) client.getClient(Drive.API)).folder, id.name));
    }

    /** Stand-in for DriveApi.DriveContentsResult. */
    public static final class DriveContentsResult implements Result {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
