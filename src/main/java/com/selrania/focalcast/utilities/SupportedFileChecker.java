/*
 * Decides whether a MIME type or dotted file extension is accepted, by exact match against the
 * supported_mime_types string array resource or against a fixed list of presentation, PDF, XPS and
 * HTML extensions.
 */
package com.selrania.focalcast.utilities;

import com.selrania.focalcast.FocalCastApplication;
import com.selrania.focalcast.R;

import java.util.Arrays;
import java.util.List;

/** Checks if a MIME type or file extension is a supported file type. */
public final class SupportedFileChecker {
    public static boolean isSupportedFileType(String ext) {
        boolean returnVal = false;

        // A null argument returns false without reading any resources.
        if (null != ext) {
            // The array is read from resources on every call, so the application context must
            // already be available.
            List<String> mimeTypes = Arrays.asList(FocalCastApplication.getAppContext().getResources().getStringArray(R.array.supported_mime_types));
            if (mimeTypes.contains(ext)) {
                returnVal = true;
            } else {
                // Matching is exact and case-sensitive: ".pdf" returns true, while "pdf" or ".PDF"
                // returns false unless that exact string is in the resource array.
                if (ext.equals(".pptx")) {
                    returnVal = true;
                } else if (ext.equals(".ppt")) {
                    returnVal = true;
                } else if (ext.equals(".pdf")) {
                    returnVal = true;
                } else if (ext.equals(".odp")) {
                    returnVal = true;
                } else if (ext.equals(".ppsx")) {
                    returnVal = true;
                } else if (ext.equals(".potx")) {
                    returnVal = true;
                } else if (ext.equals(".html")) {
                    returnVal = true;
                } else if (ext.equals(".pptm")) {
                    returnVal = true;
                } else if (ext.equals(".xps")) {
                    returnVal = true;
                } else if (ext.equals(".ppsm")) {
                    returnVal = true;
                } else if (ext.equals(".pot")) {
                    returnVal = true;
                } else if (ext.equals(".pps")) {
                    returnVal = true;
                }
            }
        }

        return returnVal;
    }

}
