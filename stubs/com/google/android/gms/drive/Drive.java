package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.io.File;

/**
 * Stand-in for Drive (Google Play services). The user's Drive is a local folder: the setting (system
 * property) focalcast.drive.dir, else the folder "drive" in the app's external files dir. A DriveId
 * names a file in it; the open-file picker is OpenFileActivity.
 */
public final class Drive {
    public static final Api API = new Api((context, options) -> new Client(folder(context)));
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }

    static File folder(Context context) {
        String dir = System.getProperty("focalcast.drive.dir");
        return dir != null ? new File(dir) : context.getExternalFilesDir("drive");
    }

    static final class Client implements Api.Client {
        final File folder;

        Client(File folder) {
            this.folder = folder;
        }
    }
}
