/*
 * Reads and writes one key directly in SharedPreferences, without caching. The key-only
 * constructor defaults to 0, so get() cannot tell an unset key from a stored 0; isSet() can.
 * getInt throws ClassCastException when the key holds a value of another type.
 */
package com.bosch.mome.cdl.sdk.model.prefs;

import android.content.SharedPreferences;

/**
 * One int value stored in SharedPreferences under a fixed key, with a default for when it is unset.
 */
public class IntPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPreference(SharedPreferences preferences, String key) {
        this(preferences, key, 0);
    }

    public IntPreference(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public int get() {
        return preferences.getInt(key, defaultValue);
    }

    public boolean isSet() {
        return preferences.contains(key);
    }

    public void set(int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
