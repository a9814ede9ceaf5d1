/*
 * Creates a new AccountProvider on every get(). Each call pulls the AccountManager from the
 * wrapped factory and casts it.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;

import dagger.internal.Factory;

public final class AccountProviderFactory implements Factory {
    private final Factory accountManagerProvider;

    private AccountProviderFactory(Factory accountManagerProvider) {
	// Checked only when assertions are enabled; otherwise a null factory fails on the first get().
	assert accountManagerProvider != null;
	this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public Object get() {
	return new AccountProvider((AccountManager) accountManagerProvider.get());
    }

    public static AccountProviderFactory create(Factory accountManagerProvider) {
	return new AccountProviderFactory(accountManagerProvider);
    }

}
