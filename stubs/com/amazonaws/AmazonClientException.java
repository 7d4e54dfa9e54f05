package com.amazonaws;

/**
 * Stand-in for the AWS SDK's base (unchecked) exception; the local Cognito and DynamoDB
 * stand-ins throw it, or its subclasses, when a call can't be served.
 */
public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
