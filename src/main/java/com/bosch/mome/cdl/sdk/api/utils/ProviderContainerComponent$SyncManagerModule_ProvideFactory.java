/*
 * Builds a SyncManager by fetching one object from each of eight providers and passing them to
 * SyncManagerModule.createSyncManager. The providers are stored at construction and read only
 * inside get(), so the objects they return are resolved on each call rather than up front. The
 * module, not this factory, decides whether a new SyncManager is made or its cached one is
 * returned.
 */
package com.bosch.mome.cdl.sdk.api.utils;

import android.content.Context;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderContainerComponent$SyncManagerModule_ProvideFactory implements Factory<SyncManager> {
  private final ProviderContainerComponent.SyncManagerModule module;

  private final Provider<GarageProvider> garageProvider;

  private final Provider<ErrorProvider> errorProvider;

  private final Provider<RefuelProvider> refuelProvider;

  private final Provider<TriplogProvider> triplogProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectedVehicleProvider> connectedVehicleProvider;

  private final Provider<MileageManager> mileageManagerProvider;

  private final Provider<CostProvider> costProvider;

  /**
   * The asserts reject null inputs only when assertions are enabled. Otherwise a null module or
   * provider shows up as a NullPointerException on the first get().
   */
  public ProviderContainerComponent$SyncManagerModule_ProvideFactory(
      ProviderContainerComponent.SyncManagerModule module,
      Provider<GarageProvider> garageProvider,
      Provider<ErrorProvider> errorProvider,
      Provider<RefuelProvider> refuelProvider,
      Provider<TriplogProvider> triplogProvider,
      Provider<Context> contextProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<MileageManager> mileageManagerProvider,
      Provider<CostProvider> costProvider) {
    assert module != null;
    this.module = module;
    assert garageProvider != null;
    this.garageProvider = garageProvider;
    assert errorProvider != null;
    this.errorProvider = errorProvider;
    assert refuelProvider != null;
    this.refuelProvider = refuelProvider;
    assert triplogProvider != null;
    this.triplogProvider = triplogProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;
    assert mileageManagerProvider != null;
    this.mileageManagerProvider = mileageManagerProvider;
    assert costProvider != null;
    this.costProvider = costProvider;
  }

  @Override
  public SyncManager get() {
    // Arguments are fetched in order: garage, error, refuel, triplog, context, connected vehicle,
    // mileage manager, then cost provider. This happens on every call, even when the module then
    // returns its cached SyncManager. An exception from any provider aborts get() before the
    // module is reached.
    SyncManager provided = module.createSyncManager(
        garageProvider.get(), errorProvider.get(), refuelProvider.get(), triplogProvider.get(), contextProvider.get(), connectedVehicleProvider.get(), mileageManagerProvider.get(), costProvider.get());
    // A null from the module becomes a NullPointerException, so callers never receive a null
    // SyncManager.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * DaggerProviderContainerComponent calls this to wire the sync manager; it only forwards to the
   * constructor.
   */
  public static Factory<SyncManager> create(
      ProviderContainerComponent.SyncManagerModule module,
      Provider<GarageProvider> garageProvider,
      Provider<ErrorProvider> errorProvider,
      Provider<RefuelProvider> refuelProvider,
      Provider<TriplogProvider> triplogProvider,
      Provider<Context> contextProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<MileageManager> mileageManagerProvider,
      Provider<CostProvider> costProvider) {
    return new ProviderContainerComponent$SyncManagerModule_ProvideFactory(module, garageProvider, errorProvider, refuelProvider, triplogProvider, contextProvider, connectedVehicleProvider, mileageManagerProvider, costProvider);
  }
}
