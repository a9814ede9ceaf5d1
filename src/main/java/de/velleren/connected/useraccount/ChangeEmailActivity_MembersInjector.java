/*
 * Fills the injected fields of a ChangeEmailActivity. injectMembers first runs the base-activity
 * injector on the instance and then sets its accountProvider field from the provider. Instances
 * come only from the static create method, because the constructor is private.
 */
package de.velleren.connected.useraccount;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class ChangeEmailActivity_MembersInjector implements MembersInjector<ChangeEmailActivity> {
	private final BaseActivity_MembersInjector supertypeInjector;
	private final Provider<AccountProvider> accountProvider;

	private ChangeEmailActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
			Provider<AccountProvider> mAccountProvider) {
		// These asserts check for null only when assertions are enabled at run time; otherwise a
		// null argument fails later, inside injectMembers.
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert mAccountProvider != null;
		this.accountProvider = mAccountProvider;
	}

	@Override
	public final void injectMembers(ChangeEmailActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Inherited members are injected before this class's own field.
		supertypeInjector.injectMembers(instance);
		instance.accountProvider = accountProvider.get();
	}

	public static MembersInjector<ChangeEmailActivity> create(BaseActivity_MembersInjector supertypeInjector,
			Provider<AccountProvider> accountProvider) {
		return new ChangeEmailActivity_MembersInjector(supertypeInjector, accountProvider);
	}

}
