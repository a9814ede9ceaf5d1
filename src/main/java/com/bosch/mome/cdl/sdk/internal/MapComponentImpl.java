/*
 * Wires the map feature together. initialize builds three adapter factories that pull
 * MapWebservice, Database and GarageProvider out of the components held in the Builder, feeds them
 * into MapManager_Factory, and wraps that in MapProviderFactory. provide() then asks this chain
 * for a new MapProvider on each call. The components are read from the Builder once, in the
 * constructor, but their methods are called only inside the adapters' get(). A null component in
 * the Builder therefore surfaces as a NullPointerException when a provider is requested, not at
 * construction.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapComponent;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapManager_Factory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.managers.services.webservice.MapWebservice;

import dagger.internal.Factory;

public final class MapComponentImpl implements MapComponent {
    private MapProviderFactory mapProviderFactory;

    /**
     * Set the Builder's fields before calling this constructor: initialize copies them into the
     * adapters, so later changes to the Builder are not seen.
     */
    public MapComponentImpl(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public MapProvider provide() {
        return this.mapProviderFactory.get();
    }

    private Factory<MapWebservice> WEBSERVICE;
    private Factory<Database> db;
    private Factory<GarageProvider> provide;
    private MapManager_Factory mapManagerFactory;

    /**
     * Order matters here. All three adapters must exist before MapManager_Factory.create receives
     * them, and the manager factory must exist before MapProviderFactory wraps it; otherwise null
     * would be passed on.
     */
    private void initialize(final Builder builder) {
        this.WEBSERVICE = new Factory<MapWebservice>() {
            private final MapExtensionComponent mapExtensionComponent = builder.mapExtensionComponent;

            @Override
            public MapWebservice get() {
                MapWebservice webservice = this.mapExtensionComponent.WEBSERVICE();
                // A null from a component becomes a NullPointerException with a fixed message. The
                // database and garage adapters below repeat the same check.
                if (webservice == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return webservice;
            }
        };
        this.db = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                Database database = this.utilsComponent.db();
                if (database == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return database;
            }
        };
        this.provide = new Factory<GarageProvider>() {
            private final GarageComponent garageComponent = builder.garageComponent;

            @Override
            public GarageProvider get() {
                GarageProvider provider = this.garageComponent.provide();
                if (provider == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provider;
            }
        };
        this.mapManagerFactory = MapManager_Factory.create(this.WEBSERVICE, this.db, this.provide);
        this.mapProviderFactory = MapProviderFactory.create(this.mapManagerFactory);
    }

    public static final class Builder {
        public UtilsComponent utilsComponent;
        public MapExtensionComponent mapExtensionComponent;
        public GarageComponent garageComponent;

        private Builder() {
        }

    }
}
