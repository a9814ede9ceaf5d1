/*
 * Declares an SDK component that supplies a MapProvider, with a factory that builds its
 * implementation from three other registered components. The factory looks up the garage, utils
 * and map-extension components through SDK.getComponent and stores each on the implementation's
 * builder. If any lookup returns null, it throws a NullPointerException carrying that component's
 * name. Only then is the implementation constructed from the filled builder.
 */
package com.bosch.mome.cdl.sdk.api.maps;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.MapComponentImpl;
import com.bosch.mome.cdl.sdk.managers.maps.MapExtensionComponent;

public interface MapComponent extends IComponent {

    MapProvider provide();

    class MapComponentFactory {

        public static MapComponentImpl create() {
            final MapComponentImpl.Builder builder = MapComponentImpl.builder();

            // The garage component is fetched first, so when several components are missing, the
            // exception names the garage component.
            final GarageComponent garageComponent = SDK.getComponent(GarageComponent.class);
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            }
            builder.garageComponent = garageComponent;

            final UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;

            final MapExtensionComponent mapExtensionComponent = SDK.getComponent(MapExtensionComponent.class);
            if (mapExtensionComponent == null) {
                throw new NullPointerException("mapExtensionComponent");
            }
            builder.mapExtensionComponent = mapExtensionComponent;

            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.garageComponent == null) {
                throw new IllegalStateException("garageComponent must be set");
            }
            if (builder.mapExtensionComponent == null) {
                throw new IllegalStateException("mapExtensionComponent must be set");
            }

            // The implementation receives the whole builder, not the three components separately.
            return new MapComponentImpl(builder);
        }
    }
}
