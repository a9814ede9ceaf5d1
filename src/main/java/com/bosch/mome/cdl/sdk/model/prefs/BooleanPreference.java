/*
 * Each call goes straight to SharedPreferences with no caching, so two wrappers on the same key
 * always see the same value. Writes use apply(), which updates memory at once and disk later, so a
 * get() right after set() already returns the new value. Only isSet() tells an unset key from a
 * stored default.
 */
package com.bosch.mome.cdl.sdk.model.prefs;

import android.content.SharedPreferences;

/**
 * One boolean value stored in SharedPreferences under a fixed key, with a default for when it is unset.
 */
public class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    public BooleanPreference(SharedPreferences preferences, String key) {
        this(preferences, key, false);
    }

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean isSet() {
        return preferences.contains(key);
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
