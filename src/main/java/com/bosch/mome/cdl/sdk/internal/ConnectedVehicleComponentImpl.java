/*
 * Builds the connected-vehicle component from a builder whose public fields hold a vehicle-manager
 * component and a module. initialize turns those fields into factories, and the two interface
 * methods pass work to them. inject sets an existing provider's manager through the members
 * injector. provide passes creation to the module's createProvider. The builder must be filled
 * before construction, because initialize reads its fields once and keeps what it read.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.managers.vehicle.ConnectedVehicleManager;
import com.bosch.mome.cdl.sdk.managers.vehicle.DaggerConnectedVehicleManagerComponent;

import dagger.internal.Factory;

public final class ConnectedVehicleComponentImpl implements ConnectedVehicleComponent {
    private Factory connectedVehicleManagerFactory;

    private ConnectedVehicleProviderMembersInjector membersInjector;

    private ConnectedVehicleProviderFactory providerFactory;

    // Entry point for callers outside this class; the second argument is ignored.
    public ConnectedVehicleComponentImpl(ConnectedVehicleComponentBuilder builder, byte b) {
        this(builder);
    }

    /**
     * The assert checks only when the JVM runs with assertions enabled; otherwise a null builder
     * fails inside initialize with a NullPointerException, as soon as the anonymous factory reads
     * builder.connectedVehicleManagerComponent.
     */
    private ConnectedVehicleComponentImpl(ConnectedVehicleComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static ConnectedVehicleComponentBuilder create() {
        return new ConnectedVehicleComponentBuilder();
    }

    private void initialize(final ConnectedVehicleComponentBuilder builder) {

        // The anonymous factory copies the manager component reference when initialize runs, so
        // later changes to the builder field have no effect. A null component, or a null from
        // getConnectedVehicleManager, surfaces only when get() is called.
        this.connectedVehicleManagerFactory = new Factory<ConnectedVehicleManager>() {
            private final DaggerConnectedVehicleManagerComponent connectedVehicleManagerComponent = builder.connectedVehicleManagerComponent;

            @Override
            public ConnectedVehicleManager get() {
                ConnectedVehicleManager provided = connectedVehicleManagerComponent.getConnectedVehicleManager();
                if (provided == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provided;
            }
        };
        // The injector takes the factory assigned just above, so this step must follow it; each
        // injectMembers call asks that factory again.
        this.membersInjector = ConnectedVehicleProviderMembersInjector.create(connectedVehicleManagerFactory);
        // The provider factory depends only on the module, not on the manager factory.
        this.providerFactory = ConnectedVehicleProviderFactory.create(builder.connectedVehicleModule);
    }

    @Override
    public void inject(ConnectedVehicleProvider cvp) {
        membersInjector.injectMembers(cvp);
    }

    @Override
    public ConnectedVehicleProvider provide() {
        return providerFactory.get();
    }


    public static final class ConnectedVehicleComponentBuilder {
        public DaggerConnectedVehicleManagerComponent connectedVehicleManagerComponent;

        public UtilsComponent utilsComponent;

        public ConnectedVehicleComponent.ConnectedVehicleModule connectedVehicleModule;

        private ConnectedVehicleComponentBuilder() {
        }

    }


}
