/*
 * Dagger factory that builds a new MileageCheckService from a provided Database on each get().
 * Unlike the other service factories here, it runs no members injector. Its null check is a Java
 * assert, which runs only when assertions are enabled.
 */
package com.bosch.mome.cdl.sdk.managers.services.databaseservice;

import dagger.internal.Factory;

public final class MileageCheckService_Factory implements Factory<MileageCheckService> {
  private final Factory<Database> databaseProvider;

  private MileageCheckService_Factory(Factory<Database> databaseProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MileageCheckService get() {
    return new MileageCheckService(databaseProvider.get());
  }

  public static MileageCheckService_Factory create(Factory<Database> databaseProvider) {
    return new MileageCheckService_Factory(databaseProvider);
  }

}
