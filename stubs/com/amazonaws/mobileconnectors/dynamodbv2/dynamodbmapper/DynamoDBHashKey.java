package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the DynamoDB mapper's annotation marking the getter of an item's hash key
 * and naming its attribute; read by the {@link DynamoDBMapper} stand-in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DynamoDBHashKey {
    /**
     * Required here, optional in the SDK.
     */
    String attributeName();
}
