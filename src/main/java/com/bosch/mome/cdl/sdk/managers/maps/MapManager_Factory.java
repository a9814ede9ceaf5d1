/*
 * Builds MapManager instances from three other Factory objects. create() stores the web service,
 * Database and GarageProvider factories, and each get() pulls one value from each of them and
 * passes the three to the MapManager constructor.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;

import dagger.internal.Factory;

public final class MapManager_Factory implements Factory {
  private final Factory webServiceProvider;
  private final Factory databaseProvider;
  private final Factory garageProviderProvider;

  private MapManager_Factory(Factory mapWebserviceProvider, Factory databaseProvider, Factory garageVehicleManagerProvider) {  
    assert mapWebserviceProvider != null;
    this.webServiceProvider = mapWebserviceProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert garageVehicleManagerProvider != null;
    this.garageProviderProvider = garageVehicleManagerProvider;
  }

  @Override
  public final Object get() {  
    // Every call builds a new MapManager, and with it a new TripDatabaseService over the supplied
    // Database. The casts assume each factory produces the matching type; otherwise a
    // ClassCastException is thrown.
    return new MapManager((MapWebservice) webServiceProvider.get(), (Database) databaseProvider.get(), (GarageProvider) garageProviderProvider.get());
  }

  public static MapManager_Factory create(Factory webServiceProvider, Factory databaseProvider, Factory garageProviderProvider) {  
    return new MapManager_Factory(webServiceProvider, databaseProvider, garageProviderProvider);
  }
}
