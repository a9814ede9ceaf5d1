/*
 * Declares the injection entry points for the connected vehicle manager and builds its generated
 * component. Producer fills the builder with the SDK's utilities component and a new account
 * manager component, and the module hands out the shared manager instance.
 */
package com.bosch.mome.cdl.sdk.managers.vehicle;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.account.AccountManagerComponent;

public interface ConnectedVehicleManagerComponent {
    void inject(ConnectedVehicleManager connectedVehicleManager);
    ConnectedVehicleManager getConnectedVehicleManager();

    class Producer {
        /**
         * Throws NullPointerException when SDK.getComponent returns no utilities component, so
         * that component must be registered with the SDK before this runs.
         */
        public static DaggerConnectedVehicleManagerComponent create() {
            DaggerConnectedVehicleManagerComponent.Builder builder = DaggerConnectedVehicleManagerComponent.builder();
            UtilsComponent component = SDK.getComponent(UtilsComponent.class);
            if (component == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = component;
            // Each call to create builds a new account manager component.
            builder.accountManagerComponent = AccountManagerComponent.Producer.create();
            // A fresh builder has no module, so a default one is created here.
            if (builder.module == null) {
                builder.module = new ConnectedVehicleManagerModule();
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.accountManagerComponent == null) {
                throw new IllegalStateException("accountManagerComponent must be set");
            }
            return new DaggerConnectedVehicleManagerComponent(builder, (byte) 0);
        }
    }

    class ConnectedVehicleManagerModule {
        ConnectedVehicleManager provideManager() {
            return ConnectedVehicleManager.getInstance();
        }
    }
}
