/*
 * Wraps utilsComponent.encryptedPrefs() as a Factory that implements both
 * EncryptedPreferencesFactory and EncryptedSharedPreferencesFactory, so one object satisfies
 * either type.
 */
package de.velleren.connected;

import android.content.SharedPreferences;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as encryptedPrefs: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$16 implements Factory<SharedPreferences>, EncryptedPreferencesFactory, EncryptedSharedPreferencesFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$16(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public SharedPreferences get() {
        // Only the method called here separates this store from the user and web preference
        // factories, which return the same SharedPreferences type.
        SharedPreferences encryptedPrefs = builder.utilsComponent.encryptedPrefs();
        if (encryptedPrefs == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return encryptedPrefs;
    }
}
