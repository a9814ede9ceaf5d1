/*
 * Dagger factory for TripDatabaseService. get() takes a Database from the provider, constructs a
 * new service and runs the typed members injector on it before returning, so each call yields a
 * fresh instance. The factory is built only through create(), and its null checks are Java asserts
 * that run only when assertions are enabled.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripDatabaseService_Factory implements Factory<TripDatabaseService> {
  private final MembersInjector<TripDatabaseService> membersInjector;
  private final Provider<Database> databaseProvider;

  @Override
  public final TripDatabaseService get() {
    TripDatabaseService one = new TripDatabaseService(this.databaseProvider.get());
    this.membersInjector.injectMembers(one);
    return one;
  }

  private TripDatabaseService_Factory(MembersInjector<TripDatabaseService> membersInjector, Provider<Database> databaseProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static TripDatabaseService_Factory create(MembersInjector<TripDatabaseService> membersInjector, Provider<Database> databaseProvider) {
    return new TripDatabaseService_Factory(membersInjector, databaseProvider);
  }
}
