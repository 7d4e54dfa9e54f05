package com.amazonaws.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the AWS SDK's IOUtils (only toByteArray is called): reads a stream to its end.
 */
public final class IOUtils {
    private IOUtils() {
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
