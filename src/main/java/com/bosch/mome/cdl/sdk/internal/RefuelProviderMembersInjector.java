/*
 * Sets the refuelManager field of an existing RefuelProvider from a RefuelManager_Factory.
 * RefuelComponentImpl calls it from inject().
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.managers.RefuelManager_Factory;

import dagger.MembersInjector;

public final class RefuelProviderMembersInjector implements MembersInjector<RefuelProvider> {
  private static boolean $assertionsDisabled = !RefuelProviderMembersInjector.class.desiredAssertionStatus();
  private final RefuelManager_Factory refuelManagerFactory;

  @Override
  public final void injectMembers(RefuelProvider membertInjectee) {
    // A null target is rejected before the factory is consulted.
    if (membertInjectee == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the factory again on each injection and replaces any manager already set. The field is
    // written from another package, so it must stay public.
    membertInjectee.refuelManager = this.refuelManagerFactory.get();
  }

  private RefuelProviderMembersInjector(RefuelManager_Factory refuelManagerFactory) {
    // Assertion-only check. With assertions off, a null factory fails on the first injection.
    if (!$assertionsDisabled && refuelManagerFactory == null) {
      throw new AssertionError();
    }
    this.refuelManagerFactory = refuelManagerFactory;
  }

  public static RefuelProviderMembersInjector create(RefuelManager_Factory refuelManagerFactory) {
    return new RefuelProviderMembersInjector(refuelManagerFactory);
  }
}
