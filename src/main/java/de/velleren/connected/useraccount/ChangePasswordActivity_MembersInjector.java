/*
 * Sets the injected fields of a ChangePasswordActivity. injectMembers rejects a null instance,
 * lets the base-activity injector fill the inherited members and then stores the current value of
 * the AccountProvider provider in the accountProvider field. The private constructor means callers
 * obtain instances through create.
 */
package de.velleren.connected.useraccount;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
	private final BaseActivity_MembersInjector supertypeInjector;
	private final Provider<AccountProvider> accountProvider;

	private ChangePasswordActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
			Provider<AccountProvider> mAccountProvider) {
		// These null checks run only when assertions are enabled; otherwise a null argument
		// surfaces as an exception inside injectMembers.
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert mAccountProvider != null;
		this.accountProvider = mAccountProvider;
	}

	@Override
	public final void injectMembers(ChangePasswordActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The base injector runs first, and then this class's field is assigned.
		supertypeInjector.injectMembers(instance);
		instance.accountProvider = accountProvider.get();
	}

	public static MembersInjector<ChangePasswordActivity> create(BaseActivity_MembersInjector supertypeInjector,
			Provider<AccountProvider> accountProvider) {
		return new ChangePasswordActivity_MembersInjector(supertypeInjector, accountProvider);
	}

}
