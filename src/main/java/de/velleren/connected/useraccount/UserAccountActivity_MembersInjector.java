/*
 * Dagger members injector for the account screen: each injectMembers call first lets the
 * base-class injector fill inherited members, then sets accountProvider from its Provider.
 * Instances come only from the static create method, since the constructor is private.
 */
package de.velleren.connected.useraccount;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class UserAccountActivity_MembersInjector implements MembersInjector<UserAccountActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;

  private final Provider<AccountProvider> accountProviderFactory;

  private UserAccountActivity_MembersInjector(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<AccountProvider> mAccountProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAccountProvider != null;
    this.accountProviderFactory = mAccountProvider;
  }

  @Override
  public void injectMembers(UserAccountActivity instance) {
    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on every injection; whether each call returns the same instance depends on the
    // Provider's binding.
    instance.accountProvider = accountProviderFactory.get();
  }

  public static UserAccountActivity_MembersInjector create(
      BaseActivity_MembersInjector supertypeInjector,
      Provider<AccountProvider> accountProviderFactory) {
    return new UserAccountActivity_MembersInjector(supertypeInjector, accountProviderFactory);
  }
}
