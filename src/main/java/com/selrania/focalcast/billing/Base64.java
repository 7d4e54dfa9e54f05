package com.selrania.focalcast.billing;

/**
 * Base64 decoding for {@link Security}: the platform's decoder, with a value that is not Base64
 * reported as a checked {@link BillingException}.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String value) throws BillingException {
        try {
            // The platform decoder reports bad input with IllegalArgumentException, which is
            // wrapped below.
            return android.util.Base64.decode(value, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new BillingException("Not Base64: " + value, e);
        }
    }
}
