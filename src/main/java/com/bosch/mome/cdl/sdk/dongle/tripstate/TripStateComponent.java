/*
 * Dagger component that injects a ManageTripBaseState, paired with a Producer that builds it.
 * produce wires in ten dependency components: nine are fetched through SDK.getComponent, while the
 * mileage manager component is created anew by its own Producer. Each produce call therefore
 * returns a fresh component, and the SDK must already hold the nine fetched components when
 * produce runs.
 */
package com.bosch.mome.cdl.sdk.dongle.tripstate;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;

public interface TripStateComponent {

    /**
     * Fills the injectable fields of the given state; it must run before the state uses any of
     * them.
     */
    void inject(ManageTripBaseState manageTripBaseState);

    class Producer {
        public static TripStateComponent produce() {
            return DaggerTripStateComponent.builder()
                    .utilsComponent(SDK.getComponent(UtilsComponent.class))
                    .accountComponent(SDK.getComponent(AccountComponent.class))
                    .errorComponent(SDK.getComponent(ErrorComponent.class))
                    .fuelComponent(SDK.getComponent(FuelComponent.class))
                    .garageComponent(SDK.getComponent(GarageComponent.class))
                    .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                    .mileageManagerComponent(MileageManagerComponent.Producer.create())
                    .recorderComponent(SDK.getComponent(RecorderComponent.class))
                    .triplogComponent(SDK.getComponent(TriplogComponent.class))
                    .tripComponent(SDK.getComponent(TripComponent.class))
                    .build();
        }
    }
}
