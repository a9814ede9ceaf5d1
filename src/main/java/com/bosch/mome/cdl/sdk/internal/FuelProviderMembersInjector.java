/*
 * Sets the database field of an existing FuelProvider from a Database factory.
 * FuelComponentImpl.inject() drives it.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FuelProviderMembersInjector implements MembersInjector<FuelProvider> {
  private static boolean $assertionsDisabled = !FuelProviderMembersInjector.class.desiredAssertionStatus();
  private final Factory<Database> databaseFactory;

  @Override
  public final void injectMembers(FuelProvider memberstInjectee) {
    if (memberstInjectee == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the factory on each injection. FuelComponentImpl's factory throws NullPointerException
    // here if the utils component returns no Database.
    memberstInjectee.database = this.databaseFactory.get();
  }

  private FuelProviderMembersInjector(Factory<Database> databaseFactory) {
    // Runs only with assertions enabled. Otherwise a null factory fails on the first injection.
    if (!$assertionsDisabled && databaseFactory == null) {
      throw new AssertionError();
    }
    this.databaseFactory = databaseFactory;
  }

  public static FuelProviderMembersInjector create(Factory<Database> databaseFactory) {
    return new FuelProviderMembersInjector(databaseFactory);
  }
}
