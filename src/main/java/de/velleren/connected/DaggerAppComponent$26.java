/*
 * Wraps utilsComponent.webPrefs() as a Factory<SharedPreferences>; unlike the user and encrypted
 * preference factories, it implements no extra interface.
 */
package de.velleren.connected;

import android.content.SharedPreferences;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as webPrefs: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$26 implements Factory<SharedPreferences> {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$26(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public SharedPreferences get() {
        // The webPrefs() call is the only thing that tells this store apart from the other
        // SharedPreferences bindings read from utilsComponent.
        SharedPreferences webPrefs = builder.utilsComponent.webPrefs();
        if (webPrefs == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return webPrefs;
    }
}
