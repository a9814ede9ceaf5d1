/*
 * Declares the dependency-injection graph that gives a TripManager its dependencies, drawing them
 * from the account, garage, live dongle and triplog components held by SDK, together with
 * TripManagerModule.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;

import dagger.Component;

@Component(
        dependencies = {
                AccountComponent.class,
                GarageComponent.class,
                LiveDongleComponent.class,
                TriplogComponent.class
        },
        modules = TripManagerModule.class
)
public interface TripManagerComponent {

    // Fills the injectable fields of a TripManager that already exists; it does not create one.
    void inject(final TripManager manager);

    class Producer {
        public static DaggerTripManagerComponent create() {
            // Each call builds a new component and looks up the four parent components from SDK at
            // that moment.
            return DaggerTripManagerComponent.builder()
                    .accountComponent(SDK.getComponent(AccountComponent.class))
                    .garageComponent(SDK.getComponent(GarageComponent.class))
                    .liveDongleComponent(SDK.getComponent(LiveDongleComponent.class))
                    .triplogComponent(SDK.getComponent(TriplogComponent.class))
                    .build();
        }
    }

}
