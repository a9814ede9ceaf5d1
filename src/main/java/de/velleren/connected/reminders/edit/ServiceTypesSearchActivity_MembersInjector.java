/*
 * Fills ServiceTypesSearchActivity's reminderProvider from an injected source, after the
 * base-activity injector has filled the fields it inherits. Instances come only from the static
 * create factory, since the constructor is private, and with assertions enabled a null argument
 * raises AssertionError. injectMembers rejects a null instance with NullPointerException.
 */
package de.velleren.connected.reminders.edit;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$21;

public final class ServiceTypesSearchActivity_MembersInjector implements MembersInjector {
    /**
     * Computed once when the class loads; when true, the constructor stores null arguments without
     * raising an error.
     */
    private static boolean assertionsDisabled = !ServiceTypesSearchActivity_MembersInjector.class.desiredAssertionStatus();
    private final BaseActivity_MembersInjector baseInjector;
    private final DaggerAppComponent$21 reminderProviderSource;

    @Override
    public final void injectMembers(Object instance) {
        ServiceTypesSearchActivity serviceTypesSearchActivity = (ServiceTypesSearchActivity) instance;
        if (serviceTypesSearchActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(serviceTypesSearchActivity);
        // get() is called on every injection, so each activity receives whatever the source
        // returns at that moment.
        serviceTypesSearchActivity.reminderProvider = this.reminderProviderSource.get();
    }

    private ServiceTypesSearchActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$21 reminderProviderSource) {
        if (assertionsDisabled || supertypeInjector != null) {
            this.baseInjector = supertypeInjector;
            if (assertionsDisabled || reminderProviderSource != null) {
                this.reminderProviderSource = reminderProviderSource;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static ServiceTypesSearchActivity_MembersInjector create(BaseActivity_MembersInjector baseActivity_MembersInjector, DaggerAppComponent$21 reminderProviderFactory) {
        return new ServiceTypesSearchActivity_MembersInjector(baseActivity_MembersInjector, reminderProviderFactory);
    }
}
