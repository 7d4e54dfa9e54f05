package com.selrania.focalcast.utilities;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File name helpers for presentation paths.
 */
public final class FileUtils {

    /**
     * The MIME type for the path's extension, e.g. "application/pdf" for "deck.PDF"; null when the
     * name has no extension or the extension is unknown.
     */
    public static String getMimeType(String path) {
        // Only the file name is searched, so a dot in a folder name is never taken for an
        // extension.
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Lowercased with Locale.US, so "PPTX" and "pptx" look up alike whatever the default
        // locale.
        String extension = name.substring(dot + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * The last part of the path, e.g. "deck.pdf" for "/sdcard/pres/deck.pdf".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
