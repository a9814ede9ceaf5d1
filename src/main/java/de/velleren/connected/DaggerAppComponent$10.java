/*
 * Wraps utilsComponent.userPrefs() as a Factory that also serves as a SharedPreferencesFactory; it
 * keeps no instance, so each get() returns what the component returns at that moment.
 */
package de.velleren.connected;

import android.content.SharedPreferences;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as userPrefs: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$10 implements Factory<SharedPreferences>, SharedPreferencesFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$10(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public SharedPreferences get() {
        // The webPrefs and encryptedPrefs factories share this type; only the utilsComponent
        // method named here selects the user preferences store.
        SharedPreferences userPrefs = builder.utilsComponent.userPrefs();
        if (userPrefs == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return userPrefs;
    }
}
