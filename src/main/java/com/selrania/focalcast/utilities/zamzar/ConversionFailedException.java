package com.selrania.focalcast.utilities.zamzar;

/**
 * The conversion service could not be reached, refused the file or failed to convert it.
 */
public final class ConversionFailedException extends Exception {
    public ConversionFailedException(String message) {
        super(message);
    }

    /**
     * Keeps the IOException or JSONException behind the failure as the cause.
     */
    public ConversionFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
