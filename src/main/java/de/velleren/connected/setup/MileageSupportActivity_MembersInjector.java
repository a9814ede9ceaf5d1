/*
 * Fills the injected fields of a MileageSupportActivity in Dagger's members-injection style.
 * create builds an injector from the base activity's injector and one factory per field.
 * injectMembers first lets the base injector fill the inherited fields, then assigns each of the
 * six fields from its factory's get. Nothing is cached here, and every injection asks each factory
 * again, so whether instances are shared depends on the factories.
 */
package de.velleren.connected.setup;

import dagger.MembersInjector;

import de.velleren.connected.AccountProviderFactory;
import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.EncryptedSharedPreferencesFactory;
import de.velleren.connected.GarageProviderFactory;
import de.velleren.connected.LiveDongleProviderFactory;
import de.velleren.connected.MileageProviderFactory;
import de.velleren.connected.SharedPreferencesFactory;

public final class MileageSupportActivity_MembersInjector
        implements MembersInjector<MileageSupportActivity> {
    /**
     * Handles the fields declared on BaseActivity and runs before this class's own assignments.
     */
    private final BaseActivity_MembersInjector supertypeInjector;

    private final AccountProviderFactory accountProviderFactory;

    private final LiveDongleProviderFactory liveDongleProviderFactory;

    private final MileageProviderFactory mileageProviderFactory;

    private final GarageProviderFactory garageProviderFactory;

    /**
     * Supplies the activity's plain preferences field; the encrypted one comes from the factory
     * below.
     */
    private final SharedPreferencesFactory userPreferencesProviderFactory;

    private final EncryptedSharedPreferencesFactory encryptedPreferencesProviderFactory;

    /**
     * Private, so instances are made only through create.
     */
    private MileageSupportActivity_MembersInjector(
            final BaseActivity_MembersInjector supertypeInjector,
            final AccountProviderFactory accountProviderFactory,
            final LiveDongleProviderFactory liveDongleProviderFactory,
            final MileageProviderFactory mileageProviderFactory,
            final GarageProviderFactory garageProviderFactory,
            final SharedPreferencesFactory userPreferencesProviderFactory,
            final EncryptedSharedPreferencesFactory encryptedPreferencesProviderFactory) {
        // These checks run only when Java assertions are enabled. Otherwise a null argument fails
        // later, at the first injectMembers call.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert accountProviderFactory != null;
        this.accountProviderFactory = accountProviderFactory;
        assert liveDongleProviderFactory != null;
        this.liveDongleProviderFactory = liveDongleProviderFactory;
        assert mileageProviderFactory != null;
        this.mileageProviderFactory = mileageProviderFactory;
        assert garageProviderFactory != null;
        this.garageProviderFactory = garageProviderFactory;
        assert userPreferencesProviderFactory != null;
        this.userPreferencesProviderFactory = userPreferencesProviderFactory;
        assert encryptedPreferencesProviderFactory != null;
        this.encryptedPreferencesProviderFactory = encryptedPreferencesProviderFactory;
    }

    @Override
    public void injectMembers(final MileageSupportActivity instance) {
        // Null is rejected up front with an explicit message rather than failing inside the base
        // injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields come first, then this class's fields, each from one get call on its factory
        // per injection.
        supertypeInjector.injectMembers(instance);
        instance.accountProvider = accountProviderFactory.get();
        instance.liveDongleProvider = liveDongleProviderFactory.get();
        instance.mileageProvider = mileageProviderFactory.get();
        instance.garageProvider = garageProviderFactory.get();
        instance.preferences = userPreferencesProviderFactory.get();
        instance.encryptedPreferences = encryptedPreferencesProviderFactory.get();
    }

    /**
     * Static entry point for building the injector; it passes its arguments through unchanged and
     * in the same order.
     */
    public static MileageSupportActivity_MembersInjector create(
            final BaseActivity_MembersInjector supertypeInjector,
            final AccountProviderFactory accountProviderFactory,
            final LiveDongleProviderFactory liveDongleProviderFactory,
            final MileageProviderFactory mileageProviderFactory,
            final GarageProviderFactory garageProviderFactory,
            final SharedPreferencesFactory userPreferencesProviderFactory,
            final EncryptedSharedPreferencesFactory encryptedPreferencesProviderFactory) {
        return new MileageSupportActivity_MembersInjector(
                supertypeInjector,
                accountProviderFactory,
                liveDongleProviderFactory,
                mileageProviderFactory,
                garageProviderFactory,
                userPreferencesProviderFactory,
                encryptedPreferencesProviderFactory);
    }
}
