package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.managers.account.AccountManager;

import dagger.internal.Factory;

/**
 * A component's binding of the AccountManager, as the managers' factories take it.
 */
public interface AccountManagerProviderFactory extends Factory<AccountManager> {
}
