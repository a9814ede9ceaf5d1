package de.velleren.connected;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;

import dagger.internal.Factory;

/**
 * The app component's binding of the account provider, as the members injectors take it (DaggerAppComponent
 * hands them its own factory of that value).
 */
public interface AccountProviderFactory extends Factory<AccountProvider> {
}
