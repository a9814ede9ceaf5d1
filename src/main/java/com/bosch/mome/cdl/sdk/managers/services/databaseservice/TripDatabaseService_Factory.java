package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripDatabaseService_Factory implements Factory<TripDatabaseService> {
  private MembersInjector<TripDatabaseService> membersInjector;
  private Provider<Database> databaseProvider;

  /**
   * Builds a new service per call. Members are injected after construction.
   */
  @Override
  public final TripDatabaseService get() {
    TripDatabaseService one = new TripDatabaseService(this.databaseProvider.get());
    this.membersInjector.injectMembers(one);
    return one;
  }
}
