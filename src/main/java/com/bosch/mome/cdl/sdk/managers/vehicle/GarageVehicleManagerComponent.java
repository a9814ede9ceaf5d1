/*
 * Declares the injection entry points for the garage vehicle manager and builds its generated
 * component. Producer fills the builder with the SDK's utilities component plus new account
 * manager and connected vehicle manager components, and the module returns the shared manager.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.account.AccountManagerComponent;

public interface GarageVehicleManagerComponent {
    void inject(GarageVehicleManager garageVehicleManager);

    GarageVehicleManager getGarageVehicleManager();

    class Producer {
        /**
         * Throws NullPointerException when SDK.getComponent has no utilities component. The nested
         * ConnectedVehicleManagerComponent.Producer.create call looks it up again and has the same
         * requirement.
         */
        public static DaggerGarageVehicleManagerComponent create() {
            DaggerGarageVehicleManagerComponent.Builder builder = DaggerGarageVehicleManagerComponent.builder();
            UtilsComponent component = SDK.getComponent(UtilsComponent.class);
            if (component == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = component;
            builder.accountManagerComponent = AccountManagerComponent.Producer.create();
            // Each call builds a separate connected vehicle component, which in turn builds its
            // own account manager component.
            builder.connectedVehicleManagerComponent = ConnectedVehicleManagerComponent.Producer.create();
            if (builder.module == null) {
                builder.module = new GarageVehicleManagerModule();
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.accountManagerComponent == null) {
                throw new IllegalStateException("accountManagerComponent must be set");
            }
            if (builder.connectedVehicleManagerComponent == null) {
                throw new IllegalStateException("connectedVehicleManagerComponent must be set");
            }
            return new DaggerGarageVehicleManagerComponent(builder, (byte) 0);
        }
    }

    class GarageVehicleManagerModule {
        GarageVehicleManager provideManager() {
            return GarageVehicleManager.getInstance();
        }
    }
}
