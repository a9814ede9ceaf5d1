/*
 * Defines the triplog dependency-injection component, which supplies TriplogProvider instances and
 * can inject into an existing one, plus a builder that wires its implementation. build() takes the
 * account and garage-vehicle manager components from their own Producer factories, but fetches the
 * garage, map-extension and utils components from the SDK registry. Those three must therefore be
 * registered first, or build fails with a NullPointerException that names the missing one.
 * TriplogModule creates providers from whichever TriplogComponent is registered in the SDK at that
 * moment.
 */
package com.bosch.mome.cdl.sdk.api.triplog;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.TriplogComponentImpl;
import com.bosch.mome.cdl.sdk.managers.account.AccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManagerComponent;

/**
 * Provides access to the {@link TriplogProvider} object.
 */
public interface TriplogComponent extends IComponent {

    /**
     * Gives a triplog provider instance.
     */
    TriplogProvider provide();

    /**
     * Fills the dependencies of a TriplogProvider that was created outside this component.
     */
    void inject(TriplogProvider triplogProvider);

    /**
     * Internal
     * Factory class for TriplogComponentImpl
     */
    class TriplogComponentBuilder {
        public static TriplogComponentImpl build() {
            final TriplogComponentImpl.TriplogComponentBuilder builder = TriplogComponentImpl.builder();

            // The account and garage-vehicle manager components come from their Producer
            // factories, so they do not need to be registered in the SDK beforehand.
            builder.accountManagerComponent = AccountManagerComponent.Producer.create();
            final GarageComponent garageComponent = SDK.getComponent(GarageComponent.class);
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            } else {
                builder.garageComponent = garageComponent;
            }
            builder.garageVehicleManagerComponent = GarageVehicleManagerComponent.Producer.create();
            final MapExtensionComponent mapExtensionComponent = SDK.getComponent(MapExtensionComponent.class);
            if (mapExtensionComponent == null) {
                throw new NullPointerException("mapExtensionComponent");
            } else {
                builder.mapExtensionComponent = mapExtensionComponent;
            }
            final UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            } else {
                builder.utilsComponent = utilsComponent;
            }

            // The module is the only dependency given a default: a new TriplogModule is used when
            // none was set on the builder.
            if (builder.triplogModule == null) {
                builder.triplogModule = new TriplogModule();
            }

            // Each dependency must be non-null before the implementation is built; an
            // IllegalStateException names the first one missing, checked in the order shown.
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.accountManagerComponent == null) {
                throw new IllegalStateException("accountManagerComponent must be set");
            }
            if (builder.garageVehicleManagerComponent == null) {
                throw new IllegalStateException("garageVehicleManagerComponent must be set");
            }
            if (builder.garageComponent == null) {
                throw new IllegalStateException("garageComponent must be set");
            }
            if (builder.mapExtensionComponent == null) {
                throw new IllegalStateException("mapExtensionComponent must be set");
            }

            return new TriplogComponentImpl(builder, (byte) 0);
        }
    }

    /**
     * The factory for creating an instance of the TriplogProvider
     */
    class TriplogModule {
        /**
         * The provider receives whatever TriplogComponent the SDK registry holds when create()
         * runs, so the component should be registered before providers are made through this
         * module.
         */
        public TriplogProvider create() {
            return new TriplogProvider(SDK.getComponent(TriplogComponent.class));
        }
    }
}
