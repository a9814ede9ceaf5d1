/*
 * Dagger members injector for PasswordChangeActivity. It keeps the base-class injector and an
 * AccountProvider factory. Injection fills inherited members first, then assigns accountProvider
 * from the factory's get().
 */
package de.velleren.connected.login;

import dagger.MembersInjector;

import de.velleren.connected.AccountProviderFactory;
import de.velleren.connected.BaseActivity_MembersInjector;

public final class PasswordChangeActivity_MembersInjector implements MembersInjector<PasswordChangeActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final AccountProviderFactory accountProviderFactory;
    /**
     * When this is true, the constructor's null checks are skipped entirely, because they only
     * fire with assertions enabled.
     */
    private static boolean assertionsDisabled = !PasswordChangeActivity_MembersInjector.class.desiredAssertionStatus();

    private PasswordChangeActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProvider) {
        if (!assertionsDisabled && supertypeInjector == null) {
            throw new AssertionError();
        }
        this.supertypeInjector = supertypeInjector;
        if (!assertionsDisabled && accountProvider == null) {
            throw new AssertionError();
        }

        this.accountProviderFactory = accountProvider;
    }

    @Override
    public void injectMembers(PasswordChangeActivity instance) {
        if (instance == null) {
            // This guard holds no matter how assertions are set.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base injector runs before the class's own field is set.
        this.supertypeInjector.injectMembers(instance);
        instance.accountProvider = accountProviderFactory.get();
    }

    public static PasswordChangeActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProvider) {
        return new PasswordChangeActivity_MembersInjector(supertypeInjector, accountProvider);
    }
}
