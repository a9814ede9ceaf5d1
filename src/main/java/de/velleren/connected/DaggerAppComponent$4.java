/*
 * Supplies the account provider for injection by pulling it from the builder's account component
 * each time get() is called.
 */
package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import dagger.internal.Factory;

/**
 * The factory that DaggerAppComponent binds as accountProvider: it asks the builder's component for the
 * value on every request (the component is read then, not when the factory is made).
 */
public final class DaggerAppComponent$4 implements Factory<AccountProvider>, AccountProviderFactory {
    /**
     * Shared with the builder, so its accountComponent must be set before the first get(); a null
     * component fails there with a NullPointerException.
     */
    private final DaggerAppComponent.Builder builder;

    DaggerAppComponent$4(DaggerAppComponent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public AccountProvider get() {
        AccountProvider accountProvider = builder.accountComponent.provide();
        // A null result stops injection here instead of reaching the injected class.
        if (accountProvider == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return accountProvider;
    }
}
