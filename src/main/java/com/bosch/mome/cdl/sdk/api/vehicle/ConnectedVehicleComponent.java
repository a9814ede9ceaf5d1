/*
 * Assembles the dependency component that fills in a ConnectedVehicleProvider. The factory fills a
 * builder with a vehicle manager component and the UtilsComponent already registered with SDK,
 * adds a default module if none is set, checks the required parts and builds the component. The
 * module creates providers by looking up the ConnectedVehicleComponent registered with SDK, whose
 * inject then fills the provider, so that component must be registered before createProvider is
 * called.
 */
package com.bosch.mome.cdl.sdk.api.vehicle;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.ConnectedVehicleComponentImpl;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleManagerComponent;

public interface ConnectedVehicleComponent extends IComponent {
    void inject(ConnectedVehicleProvider connectedVehicleProvider);

    ConnectedVehicleProvider provide();

    class ConnectedVehicleComponentFactory {
        public static ConnectedVehicleComponentImpl create() {
            ConnectedVehicleComponentImpl.ConnectedVehicleComponentBuilder builder = ConnectedVehicleComponentImpl.create();
            builder.connectedVehicleManagerComponent = ConnectedVehicleManagerComponent.Producer.create();
            UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            // UtilsComponent must already be registered with SDK, and its absence stops the build
            // here with a NullPointerException carrying the text "utilsComponent".
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            builder.utilsComponent = utilsComponent;
            // Any module the builder already holds is kept, and a default one is made only when
            // the field is null.
            if (builder.connectedVehicleModule == null) {
                builder.connectedVehicleModule = new ConnectedVehicleModule();
            }
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.connectedVehicleManagerComponent == null) {
                throw new IllegalStateException("connectedVehicleManagerComponent must be set");
            }
            return new ConnectedVehicleComponentImpl(builder, (byte) 0);
        }
    }

    class ConnectedVehicleModule {
        /**
         * The provider constructor calls inject on the component it is given, so a null lookup
         * result fails there with a NullPointerException.
         */
        public ConnectedVehicleProvider createProvider() {
            return new ConnectedVehicleProvider(SDK.getComponent(ConnectedVehicleComponent.class));
        }
    }
}
