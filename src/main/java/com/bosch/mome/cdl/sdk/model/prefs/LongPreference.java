/*
 * Reads and writes one key directly in SharedPreferences, without caching. The key-only
 * constructor defaults to 0L, so isSet() is the only way to tell a stored 0 from no value. getLong
 * throws ClassCastException when the key holds another type.
 */
package com.bosch.mome.cdl.sdk.model.prefs;

import android.content.SharedPreferences;

/**
 * One long value stored in SharedPreferences under a fixed key, with a default for when it is unset.
 */
public class LongPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public LongPreference(SharedPreferences preferences, String key) {
        this(preferences, key, 0L);
    }

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        return preferences.getLong(key, defaultValue);
    }

    public boolean isSet() {
        return preferences.contains(key);
    }

    public void set(long value) {
        // apply() has no result, so a failed write to disk is never reported here.
        preferences.edit().putLong(key, value).apply();
    }

    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
