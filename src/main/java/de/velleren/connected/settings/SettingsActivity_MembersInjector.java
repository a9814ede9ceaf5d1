/*
 * Fills a SettingsActivity's injected fields. injectMembers first runs the base activity's
 * injector, then takes the account provider and the sync manager from their providers. create() is
 * the only way to build one, since the constructor is private. Its asserts reject null providers
 * only when assertions are enabled.
 */
package de.velleren.connected.settings;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector
    implements MembersInjector<SettingsActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<AccountProvider> accountProviderProvider;
  private final Provider<SyncManager> syncManagerProvider;

  @SuppressWarnings("NullableProblems")
  @Override
  public final void injectMembers(SettingsActivity instance) {
    // A null instance fails before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected before this class's own fields, so the superclass part is complete
    // first.
    supertypeInjector.injectMembers(instance);
    instance.accountProvider = accountProviderProvider.get();
    instance.syncManager = syncManagerProvider.get();
  }

  private SettingsActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Provider<AccountProvider> accountProviderProvider, Provider<SyncManager> syncManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountProviderProvider != null;
    this.accountProviderProvider = accountProviderProvider;
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;
  }

  public static SettingsActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, Provider<AccountProvider> accountProviderProvider, Provider<SyncManager> syncManagerProvider) {
    return new SettingsActivity_MembersInjector(supertypeInjector, accountProviderProvider, syncManagerProvider);
  }
}
