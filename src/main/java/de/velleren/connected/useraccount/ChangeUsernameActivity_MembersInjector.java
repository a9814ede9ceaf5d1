/*
 * Fills a ChangeUsernameActivity's injected fields: the base activity's injector runs first, then
 * accountProvider is taken from its provider. Instances are built only through create, and both
 * dependencies must be non-null, which the assertions check only when assertions are enabled.
 */
package de.velleren.connected.useraccount;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class ChangeUsernameActivity_MembersInjector implements MembersInjector<ChangeUsernameActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<AccountProvider> accountProviderFactory;

  private ChangeUsernameActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Provider<AccountProvider> accountProviderFactory) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountProviderFactory != null;
    this.accountProviderFactory = accountProviderFactory;
  }

  @Override
  public void injectMembers(ChangeUsernameActivity instance) {
    // A null target is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether activities share one AccountProvider depends on
    // the provider passed to create.
    instance.accountProvider = accountProviderFactory.get();
  }

  public static ChangeUsernameActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, Provider<AccountProvider> accountProviderFactory) {
    return new ChangeUsernameActivity_MembersInjector(supertypeInjector, accountProviderFactory);
  }

}
