/*
 * Dagger members injector for ForgottenPasswordActivity. create stores the base-class injector and
 * the AccountProvider factory. injectMembers fills the inherited members through the base
 * injector, then sets accountProvider from the factory's get().
 */
package de.velleren.connected.login;

import dagger.MembersInjector;

import de.velleren.connected.AccountProviderFactory;
import de.velleren.connected.BaseActivity_MembersInjector;

public final class ForgottenPasswordActivity_MembersInjector implements MembersInjector<ForgottenPasswordActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final AccountProviderFactory accountProviderFactory;
    /**
     * True when assertions are off for this class; the constructor's null checks throw only when
     * assertions are on.
     */
    private static boolean assertionsDisabled = !ForgottenPasswordActivity_MembersInjector.class.desiredAssertionStatus();

    private ForgottenPasswordActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProvider) {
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
    public void injectMembers(ForgottenPasswordActivity instance) {
        if (instance == null) {
            // A null instance is rejected whatever the assertion setting.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected before this class's own field.
        this.supertypeInjector.injectMembers(instance);
        instance.accountProvider = accountProviderFactory.get();
    }

    public static ForgottenPasswordActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProvider) {
        return new ForgottenPasswordActivity_MembersInjector(supertypeInjector, accountProvider);
    }
}
