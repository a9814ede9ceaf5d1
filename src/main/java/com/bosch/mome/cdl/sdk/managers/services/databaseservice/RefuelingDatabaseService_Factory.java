/*
 * Dagger factory whose get() constructs a new RefuelingDatabaseService from the provided Database
 * and applies the members injector before returning it. The factory is built only through
 * create(), since its constructor is private. Its null checks use assert, so they run only when
 * assertions are enabled.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import dagger.internal.Factory;
import dagger.MembersInjector;

public final class RefuelingDatabaseService_Factory implements Factory<RefuelingDatabaseService> {
  private final MembersInjector membersInjector;
  private final Factory<Database> databaseProvider;

  @Override
  public RefuelingDatabaseService get() {
    RefuelingDatabaseService instance = new RefuelingDatabaseService(databaseProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  private RefuelingDatabaseService_Factory(
      MembersInjector membersInjector,
      Factory<Database> databaseProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static RefuelingDatabaseService_Factory create(
      MembersInjector membersInjector,
      Factory<Database> databaseProvider) {
    return new RefuelingDatabaseService_Factory(membersInjector, databaseProvider);
  }
}
