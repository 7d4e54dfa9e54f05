/*
 * Declares only getMetadata; a missing file yields a failed status and null metadata.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/** Stand-in for DriveResource (Google Play services): a file in the stand-in's Drive folder. */
public interface DriveResource {

    PendingResult<MetadataResult> getMetadata(GoogleApiClient client);

    /** Stand-in for DriveResource.MetadataResult. */
    final class MetadataResult implements Result {
        private final Status status;
        private final Metadata metadata;

        MetadataResult(Status status, Metadata metadata) {
            this.status = status;
            this.metadata = metadata;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }
}
