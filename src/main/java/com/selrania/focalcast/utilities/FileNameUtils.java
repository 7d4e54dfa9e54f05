package com.selrania.focalcast.utilities;

/**
 * File name helpers that work on the name alone.
 */
public final class FileNameUtils {

    /**
     * The name without its last extension, e.g. "deck" for "deck.pdf"; a name without a dot is
     * returned as it is.
     */
    public static String stripExtension(String name) {
        // Only the last dot counts, so "a.b.pdf" gives "a.b"; given a whole path, a dot in a
        // folder name can be taken.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
