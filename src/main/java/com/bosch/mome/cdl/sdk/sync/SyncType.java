/*
 * Lists sync phases and outcomes; finalState is true only for END, SYNC_FAILED and IDLE.
 */
package com.bosch.mome.cdl.sdk.sync;

public enum SyncType {

  END(true),
  CARS,
  USER,
  TRIP,
  FUEL,
  ERROR,
  HEALTH_CHECK,
  ALL,
  ALL_WITH_CARS,
  SYNC_FAILED(true),
  NO_INTERNET,
  IDLE(true),
  TRIPS_MILEAGE;

  /**
   * Intent extra key under which SyncReceiver reads the sync type.
   */
  public static final String SYNC_TYPE = "SYNC_TYPE";
  public final boolean finalState;

  SyncType(boolean finalState) {
    this.finalState = finalState;
  }

  SyncType() {
    this(false);
  }
}
