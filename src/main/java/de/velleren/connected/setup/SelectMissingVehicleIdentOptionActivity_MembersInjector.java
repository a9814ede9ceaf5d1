/*
 * Injects this activity's dependencies: first everything the base activity needs, through the
 * supertype injector, then the preferences from the provider. Instances come from create.
 * sharedPreferences stays null until injectMembers runs, and onCreate reads it.
 */
package de.velleren.connected.setup;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class SelectMissingVehicleIdentOptionActivity_MembersInjector
        implements MembersInjector<SelectMissingVehicleIdentOptionActivity> {
    private static boolean assertionsDisabled;
    private final BaseActivity_MembersInjector supertypeInjector;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    static {
        // True when assertions are off for this class, which also turns off the constructor's null
        // checks below.
        assertionsDisabled = !SelectMissingVehicleIdentOptionActivity_MembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public final void injectMembers(SelectMissingVehicleIdentOptionActivity instance) {
        if (instance == null) {throw new NullPointerException("Cannot inject members into a null reference");}
        // Base class fields are injected before this class's own field.
        this.supertypeInjector.injectMembers(instance);
        // Each injection asks the provider again; whether it hands back a shared instance depends
        // on the provider.
        instance.sharedPreferences = this.sharedPreferencesProvider.get();
    }

    private SelectMissingVehicleIdentOptionActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
            Provider<SharedPreferences> sharedPreferencesProvider) {
        // With assertions on, a null injector or provider throws AssertionError; with them off,
        // the values are stored as given.
        if (assertionsDisabled || supertypeInjector != null) {
            this.supertypeInjector = supertypeInjector;
            if (assertionsDisabled || sharedPreferencesProvider != null) {
                this.sharedPreferencesProvider = sharedPreferencesProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static SelectMissingVehicleIdentOptionActivity_MembersInjector create(
            BaseActivity_MembersInjector supertypeInjector, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new SelectMissingVehicleIdentOptionActivity_MembersInjector(supertypeInjector,
                sharedPreferencesProvider);
    }
}
