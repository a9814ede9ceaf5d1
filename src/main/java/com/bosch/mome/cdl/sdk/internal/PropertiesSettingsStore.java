/*
 * Settings store backed by an in-memory Properties table; getValue returns the fallback for keys
 * that were never set.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Properties;

public final class PropertiesSettingsStore implements SettingsStore {
    private Properties properties = new Properties();

    public final void setValue(String key, String value) {
        // Properties rejects a null key or value with NullPointerException.
        this.properties.setProperty(key, value);
    }

    public final String getValue(String value, String fallback) {
        return this.properties.getProperty(value, fallback);
    }

    public final boolean isPersistent() {
        return true;
    }
}
