package com.selrania.focalcast.billing;

/**
 * Thrown by {@link Base64#decode(String)} for a value that is not Base64.
 */
public class BillingException extends Exception {

    public BillingException(String message, Throwable cause) {
        // The cause keeps the decoder's original exception for the stack trace.
        super(message, cause);
    }
}
