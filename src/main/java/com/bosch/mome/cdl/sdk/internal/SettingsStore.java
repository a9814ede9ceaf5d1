/*
 * Key-value string settings with a fallback on reads and a persistence flag.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface SettingsStore {

    void setValue(String key, String value);

    String getValue(String key, String value);

    boolean isPersistent();
}
