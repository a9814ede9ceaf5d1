/*
 * Fills a ReminderEditActivity's injected fields from three provider sources after the
 * base-activity injector has filled the fields it inherits. The static create factory stores the
 * base injector and the three sources. Each injectMembers call then casts the instance and rejects
 * null. It lets the base injector run first, then assigns reminderProvider, garageProvider and
 * mileageProvider from their sources.
 */
package de.velleren.connected.reminders.edit;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$2;
import de.velleren.connected.DaggerAppComponent$21;
import de.velleren.connected.DaggerAppComponent$7;

public final class ReminderEditActivity_MembersInjector implements MembersInjector {
    /**
     * Computed once when the class loads; when true, the constructor skips every null check on its
     * arguments.
     */
    private static boolean assertionsDisabled = !ReminderEditActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector baseInjector;
    private final DaggerAppComponent$21 reminderProviderSource;
    private final DaggerAppComponent$2 garageProviderSource;
    private final DaggerAppComponent$7 mileageProviderSource;

    @Override
    public final void injectMembers(Object instance) {
        ReminderEditActivity reminderEditActivity = (ReminderEditActivity) instance;
        // The cast comes first, so a non-null object of the wrong type fails with
        // ClassCastException before this check.
        if (reminderEditActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(reminderEditActivity);
        // get() is called on every injection, so each activity receives whatever its source
        // returns at that moment.
        reminderEditActivity.reminderProvider = this.reminderProviderSource.get();
        reminderEditActivity.garageProvider = this.garageProviderSource.get();
        reminderEditActivity.mileageProvider = this.mileageProviderSource.get();
    }

    private ReminderEditActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$21 reminderProviderSource, DaggerAppComponent$2 garageProviderSource, DaggerAppComponent$7 mileageProviderSource) {
        // With assertions enabled, the first null argument ends in AssertionError; with them
        // disabled, nulls are stored as given and only fail once injectMembers calls them.
        if (assertionsDisabled || supertypeInjector != null) {
            this.baseInjector = supertypeInjector;
            if (assertionsDisabled || reminderProviderSource != null) {
                this.reminderProviderSource = reminderProviderSource;
                if (assertionsDisabled || garageProviderSource != null) {
                    this.garageProviderSource = garageProviderSource;
                    if (assertionsDisabled || mileageProviderSource != null) {
                        this.mileageProviderSource = mileageProviderSource;
                        return;
                    }
                    throw new AssertionError();
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static ReminderEditActivity_MembersInjector create(BaseActivity_MembersInjector baseActivity_MembersInjector, DaggerAppComponent$21 reminderProviderFactory, DaggerAppComponent$2 garageProviderFactory, DaggerAppComponent$7 mileageProviderFactory) {
        return new ReminderEditActivity_MembersInjector(baseActivity_MembersInjector, reminderProviderFactory, garageProviderFactory, mileageProviderFactory);
    }
}
