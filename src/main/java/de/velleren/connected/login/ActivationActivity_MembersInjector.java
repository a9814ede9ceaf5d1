/*
 * Fills the injected fields of an ActivationActivity. The base-class injector runs first, then
 * accountProvider is taken from the stored provider object's get. Instances come only from create,
 * and both constructor arguments are checked with assert, which runs only when assertions are
 * enabled.
 */
package de.velleren.connected.login;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$4;

public final class ActivationActivity_MembersInjector implements MembersInjector<ActivationActivity> {
  private final BaseActivity_MembersInjector supertypeInjector;
  private final DaggerAppComponent$4 accountProviderProvider;

  private ActivationActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$4 accountProviderProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountProviderProvider != null;
    this.accountProviderProvider = accountProviderProvider;
  }

  @Override
  public final void injectMembers(ActivationActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before this class's own field, so base setup sees its
    // dependencies in place.
    supertypeInjector.injectMembers(instance);
    instance.accountProvider = accountProviderProvider.get();
  }

  public static ActivationActivity_MembersInjector create(BaseActivity_MembersInjector supertypeInjector, DaggerAppComponent$4 accountProviderProvider) {  
      return new ActivationActivity_MembersInjector(supertypeInjector, accountProviderProvider);
  }
}
