/*
 * Builds the garage component and supplies the factory for its garage provider.
 * GarageComponentBuilder.build gathers the account, connected-vehicle and garage-vehicle manager
 * components and the utils component registered with SDK, fills in default modules, checks that
 * every dependency is set, and then constructs GarageComponentImpl. GarageModule creates a
 * GarageProvider for the GarageComponent registered with SDK. The provider's constructor calls
 * inject on that component, so the component must be registered before provideGarageProvider is
 * called.
 */
package com.bosch.mome.cdl.sdk.api.garage;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.GarageComponentImpl;
import com.bosch.mome.cdl.sdk.internal.SerializationModule;
import com.bosch.mome.cdl.sdk.managers.account.AccountManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleManagerComponent;
import com.bosch.mome.cdl.sdk.managers.vehicle.GarageVehicleManagerComponent;

public interface GarageComponent extends IComponent {

    GarageProvider provide();
    void inject(GarageProvider provider);

    class GarageComponentBuilder {

        /**
         * Each build call creates a fresh builder and new manager components from their Producers,
         * so separate calls do not share manager instances through this method.
         */
        public static GarageComponentImpl build() {
            GarageComponentImpl.GarageComponentBuilder builder = GarageComponentImpl.builder();
            builder.accountManagerComponent = AccountManagerComponent.Producer.create();
            builder.connectedVehicleManagerComponent = ConnectedVehicleManagerComponent.Producer.create();
            builder.garageVehicleManagerComponent = GarageVehicleManagerComponent.Producer.create();
            UtilsComponent component = SDK.getComponent(UtilsComponent.class);
            // A utils component missing from SDK fails here with a NullPointerException named
            // utilsComponent, before any module defaults are applied.
            if (component == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = component;
            // The two modules get defaults only when the builder left them null, so values the
            // builder already holds are kept.
            if (builder.module == null) {
                builder.module = new GarageModule();
            }
            if (builder.vehicleModule == null) {
                builder.vehicleModule = new SerializationModule();
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            // These checks run after all fields are assigned, so a Producer that returned null
            // surfaces as an IllegalStateException that names the missing field.
            if (builder.accountManagerComponent == null) {
                throw new IllegalStateException("accountManagerComponent must be set");
            }
            if (builder.connectedVehicleManagerComponent == null) {
                throw new IllegalStateException("connectedVehicleManagerComponent must be set");
            }
            if (builder.garageVehicleManagerComponent == null) {
                throw new IllegalStateException("garageVehicleManagerComponent must be set");
            }
            return new GarageComponentImpl(builder, (byte) 0);
        }
    }

    class GarageModule {
        public GarageProvider provideGarageProvider() {
            // If SDK has no GarageComponent registered, the GarageProvider constructor calls
            // inject on null and throws a NullPointerException.
            return new GarageProvider(SDK.getComponent(GarageComponent.class));
        }
    }

}
