/*
 * Fills the two injected fields of SplashScreenActivity from providers passed to the static
 * factory. injectMembers first hands the instance to the supertype injector, then calls get() on
 * each provider once per injection, so whether a fresh or shared instance arrives depends on how
 * those providers are scoped.
 */
package de.velleren.connected.splashscreen;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final MembersInjector supertypeInjector;
  private final Provider<AccountProvider> accountProviderFactory;
  private final Provider<TriplogProvider> triplogProviderFactory;

  private SplashScreenActivity_MembersInjector(
      MembersInjector supertypeInjector, Provider<AccountProvider> accountProviderFactory, Provider<TriplogProvider> triplogProviderFactory) {
    // These asserts run only when assertions are enabled; without them a null provider is stored
    // and fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountProviderFactory != null;
    this.accountProviderFactory = accountProviderFactory;
    assert triplogProviderFactory != null;
    this.triplogProviderFactory = triplogProviderFactory;
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    if (instance == null) {
      // A null target is rejected before any provider is touched, so no provider work happens for
      // it.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.accountProvider = accountProviderFactory.get();
    instance.triplogProvider = triplogProviderFactory.get();
  }

  public static SplashScreenActivity_MembersInjector create(MembersInjector supertypeInjector, Provider<AccountProvider> accountProviderFactory, Provider<TriplogProvider> triplogProviderFactory) {
    return new SplashScreenActivity_MembersInjector(supertypeInjector, accountProviderFactory, triplogProviderFactory);
  }
}
