/*
 * Supplies CompleteReminderAction through Dagger's Factory interface. get() takes a reminder
 * provider from the provider factory, passes it to the module's createCompleteReminderAction, and
 * rejects a null result. Instances come only from create(), which calls the private constructor.
 */
package de.velleren.connected.reminders;

import dagger.internal.Factory;

import de.velleren.connected.ReminderProviderFactory;
import de.velleren.connected.reminders.complete.CompleteReminderAction;

public final class ReminderModule_ProvideCompleteReminderActionFactory implements Factory<CompleteReminderAction> {
    /**
     * This is true when assertions are off for this class; the constructor's null checks are then
     * skipped, and null arguments are stored as given.
     */
    private static boolean assertionsDisabled = !ReminderModule_ProvideCompleteReminderActionFactory.class.desiredAssertionStatus();
    private final ReminderModule module;
    private final ReminderProviderFactory reminderProvider;

    @Override // javax.inject.Provider
    public final CompleteReminderAction get() {
        // Nothing is cached here, so each get() asks the provider factory again and builds another
        // action through the module.
        CompleteReminderAction completeReminderAction = this.module.createCompleteReminderAction(this.reminderProvider.get());
        if (completeReminderAction != null) {
            return completeReminderAction;
        }
        // A null from the module fails at this point instead of reaching the code that asked for
        // the action.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    private ReminderModule_ProvideCompleteReminderActionFactory(ReminderModule reminderModule, ReminderProviderFactory reminderProviderFactory) {
        // With assertions on, a null module is reported first, then a null provider factory;
        // either throws AssertionError before any field is usable.
        if (assertionsDisabled || reminderModule != null) {
            this.module = reminderModule;
            if (assertionsDisabled || reminderProviderFactory != null) {
                this.reminderProvider = reminderProviderFactory;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static ReminderModule_ProvideCompleteReminderActionFactory create(ReminderModule reminderModule, ReminderProviderFactory reminderProviderFactory) {
        return new ReminderModule_ProvideCompleteReminderActionFactory(reminderModule, reminderProviderFactory);
    }
}
