/*
 * Exposes a component that hands out a VehicleStatusProvider, plus a producer that builds
 * DaggerVehicleStatusComponent around the UtilsComponent registered with SDK. The producer must
 * run only after SDK holds a UtilsComponent; if SDK.getComponent returns null, it throws
 * NullPointerException before any component is constructed.
 */
package com.bosch.mome.cdl.sdk.api.vehicle_status;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.DaggerVehicleStatusComponent;

/**
 * Component for the vehicle status provider.
 */
public interface VehicleStatusComponent extends IComponent {
    VehicleStatusProvider provide();

    class VehicleStatusComponentProducer {
        public static DaggerVehicleStatusComponent produce() {
            DaggerVehicleStatusComponent.Builder builder = DaggerVehicleStatusComponent.builder();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new DaggerVehicleStatusComponent(builder, (byte) 0);
        }
    }
}
