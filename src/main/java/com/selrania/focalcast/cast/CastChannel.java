package com.selrania.focalcast.cast;

/**
 * Base for a custom Cast message channel; subclasses fix the namespace that messages are sent and
 * received on.
 */
public abstract class CastChannel implements com.google.android.gms.cast.l {


    public abstract String getNamespace();
}
