/*
 * Declares the component that exposes the providers container and the sync manager. It also holds
 * the module that creates the sync manager and a helper that assembles a component from the SDK's
 * registered components. Producer.produce() fetches each required component through
 * SDK.getComponent and feeds them to the builder, leaving SyncManagerModule at its default.
 */
package com.bosch.mome.cdl.sdk.api.utils;

import android.content.Context;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.managers.SyncManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.tools.ProvidersContainer;

public interface ProviderContainerComponent {

    ProvidersContainer pc();

    SyncManager sm();

    class SyncManagerModule {

        /**
         * Scoped to this module instance and null until the first createSyncManager call.
         */
        private SyncManager syncManager;


        // Creates the SyncManager once and returns the same instance on later calls
        SyncManager createSyncManager(GarageProvider garageProvider, ErrorProvider errorProvider, RefuelProvider refuelProvider, TriplogProvider triplogProvider, Context context, ConnectedVehicleProvider connectedVehicleProvider, MileageManager mileageManager, CostProvider costProvider) {
            // Once a SyncManager exists, the arguments of later calls are ignored.
            if (syncManager == null) {
                syncManager = new SyncManager(garageProvider, errorProvider, refuelProvider, triplogProvider, context, connectedVehicleProvider, mileageManager, costProvider);
            }

            return syncManager;
        }
    }

    class Producer {
        public static ProviderContainerComponent produce() {

            // Each call builds a new component with a new default SyncManagerModule, so components
            // from separate produce() calls do not share a SyncManager. If SDK.getComponent
            // returns null for any type, the matching setter throws NullPointerException before
            // build() runs.
            return DaggerProviderContainerComponent.builder()
                .utilsComponent(SDK.getComponent(UtilsComponent.class))
                .garageComponent(SDK.getComponent(GarageComponent.class))
                .connectedVehicleComponent(SDK.getComponent(ConnectedVehicleComponent.class))
                .errorComponent(SDK.getComponent(ErrorComponent.class))
                .triplogComponent(SDK.getComponent(TriplogComponent.class))
                .refuelComponent(SDK.getComponent(RefuelComponent.class))
                .mileageComponent(SDK.getComponent(MileageComponent.class))
                .build();
        }
    }
}
