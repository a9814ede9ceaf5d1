/*
 * Builds ProvidersContainer instances through Dagger's Factory interface from six injected
 * providers: garage, connected vehicle, errors, trip log, refuel and cost. The static create
 * method and the constructor only store the providers. Each get call then asks every provider for
 * its current instance and passes the results, in constructor order, to a new container.
 */
package com.bosch.mome.cdl.sdk.tools;

import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvidersContainer_Factory implements Factory<ProvidersContainer> {
  private final Provider<GarageProvider> garageProvider;
  private final Provider<ConnectedVehicleProvider> connectedVehicleProvider;
  private final Provider<ErrorProvider> errorProvider;
  private final Provider<TriplogProvider> triplogProvider;
  private final Provider<RefuelProvider> refuelProvider;
  private final Provider<CostProvider> costProvider;

  public ProvidersContainer_Factory(
      Provider<GarageProvider> garageProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<ErrorProvider> errorProvider,
      Provider<TriplogProvider> triplogProvider,
      Provider<RefuelProvider> refuelProvider,
      Provider<CostProvider> costProvider) {  
    // These asserts reject null providers only when the JVM runs with assertions enabled.
    // Otherwise a null is stored and fails later with a NullPointerException inside get.
    assert garageProvider != null;
    this.garageProvider = garageProvider;  
    assert connectedVehicleProvider != null;
    this.connectedVehicleProvider = connectedVehicleProvider;  
    assert errorProvider != null;
    this.errorProvider = errorProvider;  
    assert triplogProvider != null;
    this.triplogProvider = triplogProvider;  
    assert refuelProvider != null;
    this.refuelProvider = refuelProvider;  
    assert costProvider != null;
    this.costProvider = costProvider;
  }

  @Override
  public final ProvidersContainer get() {      
    // A new container is built on every call. Whether the six dependencies are shared between
    // containers depends on what each provider returns.
    return new ProvidersContainer(
        garageProvider.get(), connectedVehicleProvider.get(), errorProvider.get(), triplogProvider.get(), refuelProvider.get(), costProvider.get());
  }

  public static Factory<ProvidersContainer> create(
      Provider<GarageProvider> garageProvider,
      Provider<ConnectedVehicleProvider> connectedVehicleProvider,
      Provider<ErrorProvider> errorProvider,
      Provider<TriplogProvider> triplogProvider,
      Provider<RefuelProvider> refuelProvider,
      Provider<CostProvider> costProvider) {  
    // Does the same as calling the constructor, but the return type hides the concrete class
    // behind Factory.
    return new ProvidersContainer_Factory(
        garageProvider, connectedVehicleProvider, errorProvider, triplogProvider, refuelProvider, costProvider);
  }
}
