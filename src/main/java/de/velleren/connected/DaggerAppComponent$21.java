/*
 * Wraps reminderComponent.provide() as a Factory that also implements ReminderProviderFactory; the
 * builder is its only field, and nothing is stored between calls.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as reminderProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$21 implements Factory<ReminderProvider>, ReminderProviderFactory {
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$21(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public ReminderProvider get() {
        // A null reminder provider throws here, at the moment of injection, instead of reaching
        // the field being filled.
        ReminderProvider reminderProvider = builder.reminderComponent.provide();
        if (reminderProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return reminderProvider;
    }
}
