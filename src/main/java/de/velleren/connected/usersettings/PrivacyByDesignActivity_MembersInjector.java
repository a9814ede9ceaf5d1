/*
 * Fills the activity's injected fields: the base injector runs first for BaseActivity's own
 * fields, then accountProvider and tripProvider are each taken from the provider objects given to
 * create.
 */
package de.velleren.connected.usersettings;


import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;
import de.velleren.connected.DaggerAppComponent$4;
import de.velleren.connected.DaggerAppComponent$8;

public final class PrivacyByDesignActivity_MembersInjector
    implements MembersInjector<PrivacyByDesignActivity> {
  private final BaseActivity_MembersInjector baseMembersInjector;
  private final DaggerAppComponent$4 accountProviderInjector;
  private final DaggerAppComponent$8 tripProviderInjector;

  @Override
  public void injectMembers(PrivacyByDesignActivity instance) {
    // A null activity is rejected with an exception before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.accountProvider = accountProviderInjector.get();
    instance.tripProvider = tripProviderInjector.get();
  }

  private PrivacyByDesignActivity_MembersInjector(
      BaseActivity_MembersInjector baseMembersInjector,
      DaggerAppComponent$4 accountProviderInjector,
      DaggerAppComponent$8 tripProviderInjector) {
    // These null checks run only when Java assertions are enabled; otherwise a null argument shows
    // up later as a failure in injectMembers.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert accountProviderInjector != null;
    this.accountProviderInjector = accountProviderInjector;
    assert tripProviderInjector != null;
    this.tripProviderInjector = tripProviderInjector;
  }

  /**
   * The constructor is private, so this static factory is the way to build an instance.
   */
  public static PrivacyByDesignActivity_MembersInjector create(
      BaseActivity_MembersInjector baseMembersInjector,
      DaggerAppComponent$4 accountProviderInjector,
      DaggerAppComponent$8 tripProviderInjector) {
    return new PrivacyByDesignActivity_MembersInjector(
        baseMembersInjector, accountProviderInjector, tripProviderInjector);
  }
}
