/*
 * Fills a FeedbackFormActivity's injected fields. The supertype injector fills the base activity's
 * fields first, then the garage and account providers are each taken from their Provider at
 * injection time. Instances come only from create, which passes its three arguments to the private
 * constructor.
 */
package de.velleren.connected.feedback;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class FeedbackFormActivity_MembersInjector implements MembersInjector<FeedbackFormActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final Provider<GarageProvider> garageProviderInjector;
  private final Provider<AccountProvider> accountProviderInjector;

  private FeedbackFormActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector,
                                               Provider<GarageProvider> mGarageProvider,
                                               Provider<AccountProvider> mAccountProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise null arguments
    // are stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mGarageProvider != null;
    this.garageProviderInjector = mGarageProvider;
    assert mAccountProvider != null;
    this.accountProviderInjector = mAccountProvider;
  }

  @Override
  public final void injectMembers(FeedbackFormActivity instance) {
    // A null instance fails here with a clear message, before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields come first, then this class's own, so supertype injection happens before the
    // activity's fields are set.
    supertypeInjector.injectMembers(instance);
    instance.garageProvider = this.garageProviderInjector.get();
    instance.accountProvider = this.accountProviderInjector.get();
  }

  public static FeedbackFormActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector,
      Provider<GarageProvider> mGarageProvider,
      Provider<AccountProvider> mAccountProvider) {
    return new FeedbackFormActivity_MembersInjector(supertypeInjector, mGarageProvider, mAccountProvider);
  }
}
