/*
 * Dagger members injector for LoginActivity. It holds the base-class injector and seven factories,
 * one for each injected field: account, sync manager, error, garage and firmware providers, plus
 * plain and encrypted preferences. injectMembers first lets the base injector fill inherited
 * members, then assigns each field from its factory's get() in a fixed order. The private
 * constructor and the static create method take the same eight arguments in the same order.
 */
package de.velleren.connected.login;

import dagger.MembersInjector;

import de.velleren.connected.AccountProviderFactory;
import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.EncryptedPreferencesFactory;
import de.velleren.connected.ErrorProviderFactory;
import de.velleren.connected.FirmwareProviderFactory;
import de.velleren.connected.GarageProviderFactory;
import de.velleren.connected.SharedPreferencesFactory;
import de.velleren.connected.SyncManagerFactory;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final AccountProviderFactory accountProviderFactory;
    private final SyncManagerFactory syncManagerProvider;
    private final ErrorProviderFactory errorProviderFactory;
    private final GarageProviderFactory garageProviderFactory;
    /**
     * Supplies the field named userPreferences, even though the factory type is
     * SharedPreferencesFactory.
     */
    private final SharedPreferencesFactory userPreferencesProvider;
    private final EncryptedPreferencesFactory encryptedPreferencesProvider;
    private final FirmwareProviderFactory firmwareProviderFactory;
    /**
     * Read once at class load from desiredAssertionStatus. When it is true, the constructor's null
     * checks are skipped and a null factory is stored as given, so the failure shows only later,
     * as a NullPointerException on get() in injectMembers.
     */
    private static boolean assertionsDisabled = !LoginActivity_MembersInjector.class.desiredAssertionStatus();

    /**
     * Each argument is checked for null, when assertions are enabled, right before it is stored.
     */
    private LoginActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProvider, SyncManagerFactory syncManagerProvider, ErrorProviderFactory errorProvider, GarageProviderFactory garageProvider, SharedPreferencesFactory userPreferencesProvider, EncryptedPreferencesFactory encryptedPreferencesProvider, FirmwareProviderFactory firmwareProvider) {
        if (!assertionsDisabled && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!assertionsDisabled && accountProvider == null) {
            throw new AssertionError();
        }
        this.accountProviderFactory = accountProvider;
        if (!assertionsDisabled && syncManagerProvider == null) {
            throw new AssertionError();
        }
        this.syncManagerProvider = syncManagerProvider;
        if (!assertionsDisabled && errorProvider == null) {
            throw new AssertionError();
        }
        this.errorProviderFactory = errorProvider;
        if (!assertionsDisabled && garageProvider == null) {
            throw new AssertionError();
        }
        this.garageProviderFactory = garageProvider;
        if (!assertionsDisabled && userPreferencesProvider == null) {
            throw new AssertionError();
        }
        this.userPreferencesProvider = userPreferencesProvider;
        if (!assertionsDisabled && encryptedPreferencesProvider == null) {
            throw new AssertionError();
        }
        this.encryptedPreferencesProvider = encryptedPreferencesProvider;
        if (!assertionsDisabled && firmwareProvider == null) {
            throw new AssertionError();
        }
        this.firmwareProviderFactory = firmwareProvider;
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if (instance == null) {
            // A null instance always throws, whether or not assertions are enabled.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are filled first, so the base class's fields are set before
        // LoginActivity's own.
        this.supertypeInjector.injectMembers(instance);
        instance.accountProvider = accountProviderFactory.get();
        instance.syncManager = syncManagerProvider.get();
        instance.errorProvider = errorProviderFactory.get();
        instance.garageProvider = garageProviderFactory.get();
        instance.userPreferences = userPreferencesProvider.get();
        instance.encryptedPreferences = encryptedPreferencesProvider.get();
        instance.firmwareProvider = firmwareProviderFactory.get();
    }

    public static LoginActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProvider, SyncManagerFactory syncManagerProvider, ErrorProviderFactory errorProvider, GarageProviderFactory garageProvider, SharedPreferencesFactory userPreferencesProvider, EncryptedPreferencesFactory encryptedPreferencesProvider, FirmwareProviderFactory firmwareProvider) {
        // The public way to build the injector, since the constructor is private; it passes its
        // arguments through in the same order.
        return new LoginActivity_MembersInjector(supertypeInjector, accountProvider, syncManagerProvider, errorProvider, garageProvider, userPreferencesProvider, encryptedPreferencesProvider, firmwareProvider);
    }
}
