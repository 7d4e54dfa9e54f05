package com.amazonaws.services.cognitoidentity.model;

import com.amazonaws.AmazonClientException;

/**
 * Stand-in for Cognito's refusal of a login: thrown by the credentials provider stand-in when it
 * is asked to refresh without a login token.
 */
public class NotAuthorizedException extends AmazonClientException {
    public NotAuthorizedException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
