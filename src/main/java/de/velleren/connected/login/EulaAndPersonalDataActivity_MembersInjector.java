/*
 * Fills EulaAndPersonalDataActivity's injected fields from the factories given to create. The base
 * injector runs first. Then each factory's get() result goes into one field, in the order the
 * fields are declared.
 */
package de.velleren.connected.login;


import dagger.MembersInjector;

import de.velleren.connected.AccountProviderFactory;
import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.FirmwareProviderFactory;
import de.velleren.connected.utils.webview.Endpoint_Factory;

/**
 * Dagger members injector for EulaAndPersonalDataActivity: the BaseActivity members first, then
 * the account provider, the endpoint and the firmware provider.
 */
public final class EulaAndPersonalDataActivity_MembersInjector implements MembersInjector<EulaAndPersonalDataActivity> {
    /**
     * Holds concrete factory types rather than generic providers, so each field's source is fixed
     * at compile time.
     */
    private final BaseActivity_MembersInjector supertypeInjector;
    private final AccountProviderFactory accountProviderFactory;
    private final Endpoint_Factory endpointFactory;
    private final FirmwareProviderFactory firmwareProviderFactory;

    private EulaAndPersonalDataActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProviderFactory, Endpoint_Factory endpointFactory, FirmwareProviderFactory firmwareProviderFactory) {
        // These asserts run only when assertions are enabled; otherwise a null factory goes
        // unnoticed until injectMembers calls it.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert accountProviderFactory != null;
        this.accountProviderFactory = accountProviderFactory;
        assert endpointFactory != null;
        this.endpointFactory = endpointFactory;
        assert firmwareProviderFactory != null;
        this.firmwareProviderFactory = firmwareProviderFactory;
    }

    @Override
    public void injectMembers(EulaAndPersonalDataActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class members are injected first, so the activity's own fields are set on a base
        // that is already injected.
        supertypeInjector.injectMembers(instance);
        // get() is called once per injection; whether it returns a shared instance depends on the
        // factory.
        instance.accountProvider = accountProviderFactory.get();
        instance.endpoint = endpointFactory.get();
        instance.firmwareProvider = firmwareProviderFactory.get();
    }

    /**
     * The only entry point, since the constructor is private, so every injector is built with all
     * four dependencies.
     */
    public static EulaAndPersonalDataActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, AccountProviderFactory accountProviderFactory, Endpoint_Factory endpointFactory, FirmwareProviderFactory firmwareProviderFactory) {
        return new EulaAndPersonalDataActivity_MembersInjector(supertypeInjector, accountProviderFactory, endpointFactory, firmwareProviderFactory);
    }
}
