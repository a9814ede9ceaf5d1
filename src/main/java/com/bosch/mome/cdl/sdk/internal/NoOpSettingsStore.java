/*
 * Settings store that discards writes and always returns the caller's fallback, reporting itself
 * as not persistent.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NoOpSettingsStore implements SettingsStore {

    public NoOpSettingsStore() {
    }

    public void setValue(String key, String value) {
    }

    public String getValue(String value, String fallback) {
        return fallback;
    }

    public boolean isPersistent() {
        return false;
    }
}
