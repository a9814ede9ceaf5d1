/*
 * Declares the Dagger component for Ident: inject() fills an existing instance and ident() creates
 * a new one. Producer.produce() builds the component from the garage, mileage and utils components
 * registered with SDK. If SDK.getComponent returns null for any of them, the builder's setter
 * throws NullPointerException.
 */
package com.bosch.mome.cdl.sdk.dongle.ident;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;

public interface IdentComponent extends IComponent
{
    void inject(Ident instance);

    Ident ident();

    class Producer
    {
        public static IdentComponent produce()
        {
            return DaggerIdentComponent.builder()
                    .garageComponent(SDK.getComponent(GarageComponent.class))
                    .mileageComponent(SDK.getComponent(MileageComponent.class))
                    .utilsComponent(SDK.getComponent(UtilsComponent.class))
                    .build();
        }
    }
}
