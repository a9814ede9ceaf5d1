/*
 * Supplies ReminderUpdateMonitor through Dagger's Factory interface. get() pulls one reminder
 * provider and one mileage provider from their factories, hands both to the module's
 * createReminderUpdateMonitor, and refuses a null result. The three collaborators are fixed at
 * create() time and never change afterwards.
 */
package de.velleren.connected.reminders;

import dagger.internal.Factory;

import de.velleren.connected.MileageProviderFactory;
import de.velleren.connected.ReminderProviderFactory;

public final class ReminderModule_ProvideReminderUpdaterFactory implements Factory<ReminderUpdateMonitor> {
    /**
     * When assertions are off for this class, all three constructor null checks are skipped.
     */
    private static boolean assertionsDisabled = !ReminderModule_ProvideReminderUpdaterFactory.class.desiredAssertionStatus();
    private final MileageProviderFactory mileageProvider;
    private final ReminderModule module;
    private final ReminderProviderFactory reminderProvider;

    @Override // javax.inject.Provider
    public final ReminderUpdateMonitor get() {
        // The reminder provider is fetched before the mileage provider. Each call builds a new
        // monitor through the module; this factory keeps nothing between calls.
        ReminderUpdateMonitor createReminderUpdateMonitor = this.module.createReminderUpdateMonitor(this.reminderProvider.get(), this.mileageProvider.get());
        if (createReminderUpdateMonitor != null) {
            return createReminderUpdateMonitor;
        }
        // A null monitor fails here instead of being injected.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    private ReminderModule_ProvideReminderUpdaterFactory(ReminderModule reminderModule, ReminderProviderFactory reminderProviderFactory, MileageProviderFactory mileageProviderFactory) {
        // The checks run in the order module, then reminder provider factory, then mileage
        // provider factory. The first null, with assertions on, throws AssertionError.
        if (assertionsDisabled || reminderModule != null) {
            this.module = reminderModule;
            if (assertionsDisabled || reminderProviderFactory != null) {
                this.reminderProvider = reminderProviderFactory;
                if (assertionsDisabled || mileageProviderFactory != null) {
                    this.mileageProvider = mileageProviderFactory;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * This is the only way to build the factory, since the constructor is private.
     */
    public static ReminderModule_ProvideReminderUpdaterFactory create(ReminderModule reminderModule, ReminderProviderFactory reminderProviderFactory, MileageProviderFactory mileageProviderFactory) {
        return new ReminderModule_ProvideReminderUpdaterFactory(reminderModule, reminderProviderFactory, mileageProviderFactory);
    }
}
