package com.amazonaws.services.dynamodbv2;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.cognitoidentity.model.NotAuthorizedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the DynamoDB service (it can't be had here): a local store of items that lasts
 * across runs of the app. Each item is a properties file (attribute name to value) named by its
 * hash key, in a folder per table, under the folder named by the system property
 * {@code dynamodb.dir} (default: "dynamodb" in the app's files dir). Like the service, it refuses
 * callers whose credentials were not refreshed (NotAuthorizedException).
 */
public class AmazonDynamoDBClient {
    private final CognitoCachingCredentialsProvider credentials;
    private final File dir;

    public AmazonDynamoDBClient(CognitoCachingCredentialsProvider credentials) {
        this.credentials = credentials;
        String dir = System.getProperty("dynamodb.dir");
        this.dir = dir != null ? new File(dir) : new File(credentials.getContext().getFilesDir(), "dynamodb");
    }

    /** Stores the item under its hash key, replacing any item stored there. */
    public synchronized void putItem(String table, String hashKey, Properties item) {
        // The file name comes from hashKey alone, not from the item's attributes, unlike the
        // DynamoDB service, which takes an item's key from its own attributes.
        File file = file(table, hashKey);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            item.store(out, table);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to write " + file, e);
        }
    }

    /** The item stored under the hash key, or null when there is none. */
    public synchronized Properties getItem(String table, String hashKey) {
        File file = file(table, hashKey);
        if (!file.exists()) {
            return null;
        }
        Properties item = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            item.load(in);
        } catch (IOException e) {
            throw new AmazonClientException("Unable to read " + file, e);
        }
        return item;
    }

    private File file(String table, String hashKey) {
        if (!credentials.hasCredentials()) {
            throw new NotAuthorizedException("Credentials were not refreshed");
        }
        return new File(new File(dir, table), URLEncoder.encode(hashKey, StandardCharsets.UTF_8) + ".properties");
    }
}
