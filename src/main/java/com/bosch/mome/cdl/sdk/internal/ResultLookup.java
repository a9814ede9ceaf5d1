/*
 * Looks up a SettingsStore by a plugin name string.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ResultLookup {
    SettingsStore lookupResult(String plugin);
}
