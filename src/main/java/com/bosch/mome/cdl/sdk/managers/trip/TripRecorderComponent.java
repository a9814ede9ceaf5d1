/*
 * Declares a Dagger component that builds the trip-recorder object graph from thirteen upstream
 * components. Producer.create supplies eleven of them through SDK.getComponent and builds the
 * mileage and garage-vehicle manager components fresh through their own producers. The three
 * inject methods fill the injected members of each recorder type, and the provision methods hand
 * out shared collaborators directly.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostComponent;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.managers.TriplogManager;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManagerComponent;

import dagger.Component;

/**
 * Bindings come only from what these dependency components expose. Dagger's generated builder
 * needs every one set before build, or build throws IllegalStateException.
 */
@Component(dependencies = { AccountComponent.class, CostComponent.class, DrivingComponent.class, ErrorComponent.class, FuelComponent.class, MileageManagerComponent.class, RecorderComponent.class, TripComponent.class, TriplogComponent.class, UtilsComponent.class, GarageComponent.class, GarageVehicleManagerComponent.class, MapExtensionComponent.class })
interface TripRecorderComponent {

    // Each recorder class gets its own overload because Dagger chooses the members to inject by
    // the argument's static type.
    void inject(TripRecorder tripRecorder);

    void inject(TripRecorderDiax tripRecorderV2);

    void inject(TripRecorderManual tripRecorderV3);

    // Dagger resolves the provision methods from the dependencies' exposed bindings or from
    // injectable constructors.
    TriplogManager triplogManager();

    EventSubjectHolder eventBusWriter();

    DrivingProvider drivingProvider();

    AccountProvider accountProvider();

    CostProvider costProvider();

    RecorderGPS recorderGPS();

    class Producer {

        /**
         * Each call makes a new graph, including new mileage and garage-vehicle manager
         * components, so unscoped objects are not shared between calls.
         */
        static DaggerTripRecorderComponent create() {
            // The order of the setter calls does not matter, since build checks them all at once.
            return DaggerTripRecorderComponent.builder()
                        .accountComponent(SDK.getComponent(AccountComponent.class))
                        .costComponent(SDK.getComponent(CostComponent.class))
                        .drivingComponent(SDK.getComponent(DrivingComponent.class))
                        .errorComponent(SDK.getComponent(ErrorComponent.class))
                        .fuelComponent(SDK.getComponent(FuelComponent.class))
                        .mileageManagerComponent(MileageManagerComponent.Producer.create())
                        .recorderComponent(SDK.getComponent(RecorderComponent.class))
                        .tripComponent(SDK.getComponent(TripComponent.class))
                        .triplogComponent(SDK.getComponent(TriplogComponent.class))
                        .utilsComponent(SDK.getComponent(UtilsComponent.class))
                        .garageComponent(SDK.getComponent(GarageComponent.class))
                        .garageVehicleManagerComponent(GarageVehicleManagerComponent.Producer.create())
                        .mapExtensionComponent(SDK.getComponent(MapExtensionComponent.class))
                        .build();
        }
    }
}
