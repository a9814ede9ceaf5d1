/*
 * Fills RegisterActivity's injected fields. create stores the BaseActivity injector and the two
 * factories. injectMembers first lets the BaseActivity injector fill the inherited members, then
 * sets endpoint and accountProvider from one get() call each.
 */
package de.velleren.connected.login;


import dagger.MembersInjector;

import de.velleren.connected.AccountProviderFactory;
import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.utils.webview.Endpoint_Factory;

/**
 * Dagger members injector for RegisterActivity: the BaseActivity members first, then the
 * endpoint and the account provider.
 */
public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
    private final BaseActivity_MembersInjector supertypeInjector;
    private final Endpoint_Factory endpointFactory;
    private final AccountProviderFactory accountProviderFactory;

    private RegisterActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointFactory, AccountProviderFactory accountProviderFactory) {
        // These asserts run only when assertions are enabled; otherwise a null is caught only at
        // injection time.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert endpointFactory != null;
        this.endpointFactory = endpointFactory;
        assert accountProviderFactory != null;
        this.accountProviderFactory = accountProviderFactory;
    }

    @Override
    public void injectMembers(RegisterActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The inherited members come first, so anything set up there is in place before the two
        // fields below.
        supertypeInjector.injectMembers(instance);
        instance.endpoint = endpointFactory.get();
        instance.accountProvider = accountProviderFactory.get();
    }

    /**
     * The constructor is private, so this is the only way to obtain the injector.
     */
    public static RegisterActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, Endpoint_Factory endpointFactory, AccountProviderFactory accountProviderFactory) {
        return new RegisterActivity_MembersInjector(supertypeInjector, endpointFactory, accountProviderFactory);
    }
}
