package com.selrania.focalcast.utilities.zamzar;

/**
 * The conversion was cancelled, by the service or by interrupting the converting thread.
 */
public final class ConversionCancelledException extends Exception {
    /**
     * There is no cause constructor, so a cancellation is reported by its message alone.
     */
    public ConversionCancelledException(String message) {
        super(message);
    }
}
