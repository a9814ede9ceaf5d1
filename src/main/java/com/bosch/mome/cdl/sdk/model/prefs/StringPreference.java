/*
 * Reads and writes one key directly in SharedPreferences, without caching. The key-only
 * constructor defaults to null, so get() returns null for an unset key. set(null) removes the key
 * in SharedPreferences, so afterwards isSet() returns false, just as it does after delete().
 */
package com.bosch.mome.cdl.sdk.model.prefs;

import android.content.SharedPreferences;

/**
 * One String value stored in SharedPreferences under a fixed key, with a default for when it is unset.
 */
public class StringPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final String defaultValue;

    public StringPreference(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String get() {
        return preferences.getString(key, defaultValue);
    }

    public boolean isSet() {
        return preferences.contains(key);
    }

    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
