package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cognito sign-in (the AWS identity service can't be had here). It keeps the logins
 * it is given (provider name to token); refresh() refuses, as Cognito does, when there is no
 * login token, and otherwise holds credentials until they are cleared. The local DynamoDB
 * stand-in asks it for those ({@link #hasCredentials()}) and for the app's context.
 */
public class CognitoCachingCredentialsProvider {
    private final Context context;
    private final String identityPoolId;
    private final Map<String, String> logins = new HashMap<>();
    private boolean credentials;

    /**
     * The region is ignored; no service is reached.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.context = context.getApplicationContext();
        this.identityPoolId = identityPoolId;
    }

    public void withLogins(Map<String, String> logins) {
        this.logins.clear();
        this.logins.putAll(logins);
    }

    public void refresh() {
        if (logins.isEmpty() || logins.containsValue(null) || logins.containsValue("")) {
            throw new NotAuthorizedException("No login token for identity pool " + identityPoolId);
        }
        credentials = true;
    }

    public void clearCredentials() {
        credentials = false;
    }

    public void clear() {
        clearCredentials();
        logins.clear();
    }

    public boolean hasCredentials() {
        return credentials;
    }

    public Context getContext() {
        return context;
    }
}
