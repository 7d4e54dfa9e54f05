/*
 * The three tracker kinds: app, global and ecommerce.
 */
package com.selrania.focalcast;

public enum TrackerType {
    APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
}
