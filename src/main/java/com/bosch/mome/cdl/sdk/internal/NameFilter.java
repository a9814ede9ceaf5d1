package com.bosch.mome.cdl.sdk.internal;

/**
 * Allows one runtime component accept or ignore an object basing on a readable name of the object.
 */
public interface NameFilter {

    /**
     * True accepts the object with this name; false makes it ignored.
     */
    boolean isSupported(String name);
}
