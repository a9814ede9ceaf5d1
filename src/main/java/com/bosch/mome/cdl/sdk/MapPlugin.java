/*
 * Plugin that assembles the map extension component on request, feeding it the garage and utils
 * components fetched from SDK.
 */
package com.bosch.mome.cdl.sdk;

import com.bosch.mome.cdl.sdk.api.DaggerGoogleMapComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;

public class MapPlugin implements Plugin {

    @Override
    public void init() {

    }

    @Override
    public IComponent getComponent(Class componentClassName) {
        // Only the exact MapExtensionComponent class matches; any other class, subtypes included,
        // yields null.
        if (componentClassName == MapExtensionComponent.class) {
            DaggerGoogleMapComponent.Builder builder = DaggerGoogleMapComponent.builder();
            // GarageComponent is resolved before UtilsComponent, so when both are missing the
            // NullPointerException names garageComponent.
            GarageComponent garageComponent = SDK.getComponent(GarageComponent.class);
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            }
            builder.garageComponent = garageComponent;
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            return builder.build();
        }

        return null;
    }
}
