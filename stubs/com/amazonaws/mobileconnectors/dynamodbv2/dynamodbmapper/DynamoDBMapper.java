package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Stand-in for the DynamoDB object mapper: saves and loads objects of a {@link DynamoDBTable}
 * class by their hash key, attribute by attribute through the getters marked
 * {@link DynamoDBHashKey} / {@link DynamoDBAttribute} and their matching setters, in the local
 * store of the {@link AmazonDynamoDBClient} stand-in. Null values are not stored; an attribute
 * whose getter has no matching setter is not loaded.
 */
public class DynamoDBMapper {
    private final AmazonDynamoDBClient client;

    public DynamoDBMapper(AmazonDynamoDBClient client) {
        this.client = client;
    }

    public void save(Object object) {
        Properties item = new Properties();
        String hashKey = null;
        // Only annotated getters are stored here; the library also maps unannotated getters that
        // have setters unless they are marked ignored.
        for (Method getter : object.getClass().getMethods()) {
            String name = attributeName(getter);
            if (name == null) {
                continue;
            }
            Object value = invoke(getter, object);
            if (value == null) {
                continue;
            }
            if (getter.isAnnotationPresent(DynamoDBHashKey.class)) {
                hashKey = value.toString();
            }
            item.setProperty(name, value.toString());
        }
        if (hashKey == null) {
            throw new AmazonClientException("No hash key value for " + object.getClass().getName());
        }
        client.putItem(tableName(object.getClass()), hashKey, item);
    }

    public <T> T load(Class<T> type, Object hashKey) {
        Properties item = client.getItem(tableName(type), hashKey.toString());
        if (item == null) {
            return null;
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Method getter : type.getMethods()) {
                String name = attributeName(getter);
                String value = name == null ? null : item.getProperty(name);
                if (value == null) {
                    continue;
                }
                Method setter;
                try {
                    setter = type.getMethod("set" + getter.getName().substring(3), getter.getReturnType());
                } catch (NoSuchMethodException e) {
                    continue;
                }
                invoke(setter, object, parse(value, getter.getReturnType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new AmazonClientException("Unable to create " + type.getName(), e);
        }
    }

    private static String tableName(Class<?> type) {
        DynamoDBTable table = type.getAnnotation(DynamoDBTable.class);
        if (table == null) {
            throw new AmazonClientException(type.getName() + " is not annotated with @DynamoDBTable");
        }
        return table.tableName();
    }

    private static String attributeName(Method getter) {
        DynamoDBHashKey hashKey = getter.getAnnotation(DynamoDBHashKey.class);
        if (hashKey != null) {
            return hashKey.attributeName();
        }
        DynamoDBAttribute attribute = getter.getAnnotation(DynamoDBAttribute.class);
        return attribute == null ? null : attribute.attributeName();
    }

    /**
     * Only String, int and boolean load here; the library converts many more types, such as long,
     * double and Date.
     */
    private static Object parse(String value, Class<?> type) {
        if (type == String.class) {
            return value;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        throw new AmazonClientException("Unsupported attribute type " + type.getName());
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AmazonClientException("Unable to call " + method.getName(), e);
        }
    }
}
