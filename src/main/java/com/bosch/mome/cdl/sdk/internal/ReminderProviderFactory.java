/*
 * Builds a new ReminderProvider on every get() from a ReminderManager and a Gson, each fetched
 * from its factory at that moment. Nothing is cached between calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.managers.ReminderManager_Factory;
import com.google.gson.Gson;

import dagger.internal.Factory;

public final class ReminderProviderFactory implements Factory<ReminderProvider> {
    private final ReminderManager_Factory reminderManagerFactory;
    private final Factory<Gson> gsonFactory;

    /**
     * The asserts run only with assertions enabled. Otherwise a null factory is stored and fails
     * with NullPointerException on the first get().
     */
    private ReminderProviderFactory(ReminderManager_Factory reminderManagerFactory, Factory<Gson> gsonFactory) {
        assert reminderManagerFactory != null;
        this.reminderManagerFactory = reminderManagerFactory;
        assert gsonFactory != null;
        this.gsonFactory = gsonFactory;
    }

    public static ReminderProviderFactory create(ReminderManager_Factory reminderManagerFactory, Factory<Gson> gsonFactory) {
        return new ReminderProviderFactory(reminderManagerFactory, gsonFactory);
    }

    @Override
    public ReminderProvider get() {
        return new ReminderProvider(this.reminderManagerFactory.get(), this.gsonFactory.get());
    }
}
