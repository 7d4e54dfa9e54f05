package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Drive (Google Play services). The user's Drive is a local folder: the setting (system
 * property) focalcast.drive.dir, else the folder "drive" in the app's external files dir. A DriveId
 * names a file in it; the open-file picker is OpenFileActivity.
 */
public final class a_2 {
    /** API */
    public static final com.google.android.gms.common.api.c_2 f = new com.google.android.gms.common.api.c_2(
            (context, options) -> new Client(folder(context)));
    /** SCOPE_FILE */
    public static final Scope b = new Scope("https://www.googleapis.com/auth/drive.file");
    /** DriveApi */
    public static final DriveApi h = new DriveApi();

    private a_2() {
    }

    static File folder(Context context) {
        String dir = System.getProperty("focalcast.drive.dir");
        return dir != null ? new File(dir) : context.getExternalFilesDir("drive");
    }

    private static final class Client implements com.google.android.gms.common.api.h {
        final File folder;

        Client(File folder) {
            this.folder = folder;
        }
    }

    public static final class DriveApi {

        /** newOpenFileActivityBuilder */
        public OpenFileActivityBuilder a() {
            return new OpenFileActivityBuilder();
        }

        /** getFile */
        public DriveFile a(com.google.android.gms.common.api.n client, DriveId id) {
            return new DriveFile(new File(((Client) client.getClient(f)).folder, id.name));
        }
    }

    public static final class OpenFileActivityBuilder {
        private final Intent intent = new Intent();

        /** setActivityTitle */
        public OpenFileActivityBuilder a(String title) {
            intent.putExtra(OpenFileActivity.EXTRA_TITLE, title);
            return this;
        }

        /** setMimeType */
        public OpenFileActivityBuilder a(String[] mimeTypes) {
            intent.putExtra(OpenFileActivity.EXTRA_MIME_TYPES, mimeTypes);
            return this;
        }

        /** build: the picker, to start for a result */
        public IntentSender a(com.google.android.gms.common.api.n client) {
            Context context = client.getContext();
            intent.setClass(context, OpenFileActivity.class);
            return PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
        }
    }

    public static final class DriveFile {
        private final File file;

        DriveFile(File file) {
            this.file = file;
        }

        /** getMetadata */
        public PendingResult<m> a(com.google.android.gms.common.api.n client) {
            return new PendingResult<>(file.isFile() ? new m(new Status(0, null), new n(file.getName()))
                    : new m(new Status(8, "No such file: " + file.getName()), null));
        }

        /** open, read-only, reporting the download to the listener */
        public PendingResult<g> a(com.google.android.gms.common.api.n client, j listener) {
            try {
                InputStream in = new FileInputStream(file);
                if (listener != null && file.length() > 0) {
                    listener.a(file.length(), file.length());
                }
                return new PendingResult<>(new g(new Status(0, null), new DriveContents(in)));
            } catch (FileNotFoundException e) {
                return new PendingResult<>(new g(new Status(8, e.getMessage()), null));
            }
        }
    }

    public static final class DriveContents {
        private final InputStream in;

        DriveContents(InputStream in) {
            this.in = in;
        }

        /** getInputStream */
        public InputStream a() {
            return in;
        }

        /** discard */
        public void a(com.google.android.gms.common.api.n client) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
