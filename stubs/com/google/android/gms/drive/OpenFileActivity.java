package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Drive open-file picker (Google Play services). Picks, in the Drive folder, the file
 * the setting focalcast.drive.file names, else the first file by name whose type is one asked for (or
 * unknown), and returns its DriveId as "response_drive_id"; with none it is cancelled.
 */
public final class OpenFileActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MIME_TYPES = "mime_types";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        String wanted = System.getProperty("focalcast.drive.file");
        String[] types = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        List<String> mimeTypes = types == null ? null : Arrays.asList(types);
        File[] files = Drive.folder(this).listFiles(File::isFile);
        setResult(RESULT_CANCELED);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                if (wanted != null ? wanted.equals(name)
                        : mimeTypes == null || type == null || mimeTypes.contains(type)) {
                    setResult(RESULT_OK, new Intent().putExtra("response_drive_id", new DriveId(name)));
                    break;
                }
            }
        }
        finish();
    }
}
