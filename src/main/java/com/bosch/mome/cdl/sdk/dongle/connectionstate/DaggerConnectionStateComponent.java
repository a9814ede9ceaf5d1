/*
 * Wires the connection-state dependencies from four outside components. A Builder collects the
 * driving, live dongle, manual VIN status and utils components, build checks that all are present,
 * and initialize turns them into factories. Those factories feed a VinReader factory and a members
 * injector, so provide returns a VinReader and inject fills a ManageConnectionBaseState. Each
 * anonymous factory calls its component on every get and throws a NullPointerException on a null
 * answer, so a missing provider fails at lookup instead of leaving a null field.
 */
package com.bosch.mome.cdl.sdk.dongle.connectionstate;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusComponent;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.VinReader;
import com.bosch.mome.cdl.sdk.dongle.VinReader_Factory;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * Dagger generated component for {@link ConnectionStateComponent}.
 */
public final class DaggerConnectionStateComponent implements ConnectionStateComponent {
    private Factory<ManualVinStatusProvider> manualVinStatusProviderFactory;
    private Factory<LiveDongleProvider> liveDongleProviderFactory;
    private Factory<SDKProperties> sdkPropertiesFactory;
    /**
     * Declared without a type argument, which is why provide casts its result to VinReader.
     */
    private Factory vinReaderFactory;
    private Factory<DrivingProvider> drivingProviderFactory;
    /**
     * Built last in initialize from the other factories; inject delegates to it.
     */
    private MembersInjector<ManageConnectionBaseState> manageConnectionBaseStateMembersInjector;

    private DaggerConnectionStateComponent(Builder builder) {
        // Only reached through Builder.build, which has already checked that all four components
        // are set; the assert acts only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order of assignments matters: VinReader_Factory.create and the members injector receive
     * the field values current at that moment, so creating them before the factories they use
     * would hand them null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        this.manualVinStatusProviderFactory =
                new Factory<ManualVinStatusProvider>() {
                    // The component is copied from the builder once, when the factory is created,
                    // so later changes to the builder do not reach it.
                    private final ManualVinStatusComponent manualVinStatusComponent = builder.manualVinStatusComponent;

                    @Override
                    public ManualVinStatusProvider get() {
                        // Asked again on every get, so whether the same provider comes back each
                        // time is up to the component.
                        ManualVinStatusProvider provider = manualVinStatusComponent.provide();
                        if (provider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provider;
                    }
                };
        this.liveDongleProviderFactory =
                new Factory<LiveDongleProvider>() {
                    private final LiveDongleComponent liveDongleComponent = builder.liveDongleComponent;

                    @Override
                    public LiveDongleProvider get() {
                        LiveDongleProvider provider = liveDongleComponent.provide();
                        if (provider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provider;
                    }
                };
        this.sdkPropertiesFactory =
                new Factory<SDKProperties>() {
                    private final UtilsComponent utilsComponent = builder.utilsComponent;

                    @Override
                    public SDKProperties get() {
                        // The utils component supplies the properties through prop rather than
                        // provide.
                        SDKProperties provider = utilsComponent.prop();
                        if (provider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provider;
                    }
                };
        // Depends on the manual VIN status and SDK properties factories, which is why both are
        // built before it.
        this.vinReaderFactory =
                VinReader_Factory.create(manualVinStatusProviderFactory, sdkPropertiesFactory);
        this.drivingProviderFactory =
                new Factory<DrivingProvider>() {
                    private final DrivingComponent drivingComponent = builder.drivingComponent;

                    @Override
                    public DrivingProvider get() {
                        DrivingProvider provider = drivingComponent.provide();
                        if (provider == null) {
                            throw new NullPointerException(
                                    "Cannot return null from a non-@Nullable component method");
                        }
                        return provider;
                    }
                };
        // Shares the manual VIN status factory with the VinReader factory, so both end up asking
        // the same component.
        this.manageConnectionBaseStateMembersInjector =
                ManageConnectionBaseState_MembersInjector.create(
                    manualVinStatusProviderFactory,
                        liveDongleProviderFactory,
                        vinReaderFactory,
                        drivingProviderFactory);
    }

    @Override
    public final void inject(ManageConnectionBaseState manageConnectionBaseState) {
        // The four fields are filled at this call, not when the component is built.
        manageConnectionBaseStateMembersInjector.injectMembers(manageConnectionBaseState);
    }

    @Override
    public final VinReader provide() {
        // Returns whatever the VinReader factory yields; the cast is needed because the field is a
        // raw Factory.
        return (VinReader) vinReaderFactory.get();
    }

    public static final class Builder {
        private ManualVinStatusComponent manualVinStatusComponent;
        private LiveDongleComponent liveDongleComponent;
        private UtilsComponent utilsComponent;
        private DrivingComponent drivingComponent;

        private Builder() {}

        /**
         * The checks run in a fixed order, so when several components are missing only the first,
         * starting with drivingComponent, is named in the IllegalStateException.
         */
        public ConnectionStateComponent build() {
            if (drivingComponent == null) {
                throw new IllegalStateException("drivingComponent must be set");
            }
            if (liveDongleComponent == null) {
                throw new IllegalStateException("liveDongleComponent must be set");
            }
            if (manualVinStatusComponent == null) {
                throw new IllegalStateException("manualVinStatusComponent must be set");
            }
            if (utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            return new DaggerConnectionStateComponent(this);
        }

        /**
         * Each setter rejects null at once with a NullPointerException carrying the parameter
         * name, and returns the builder for chaining; calling it again overwrites the earlier
         * value.
         */
        public Builder manualVinStatusComponent(ManualVinStatusComponent manualVinStatusComponent) {
            if (manualVinStatusComponent == null) {
                throw new NullPointerException("manualVinStatusComponent");
            }
            this.manualVinStatusComponent = manualVinStatusComponent;
            return this;
        }

        public Builder liveDongleComponent(LiveDongleComponent liveDongleComponent) {
            if (liveDongleComponent == null) {
                throw new NullPointerException("liveDongleComponent");
            }
            this.liveDongleComponent = liveDongleComponent;
            return this;
        }

        public Builder utilsComponent(UtilsComponent utilsComponent) {
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            this.utilsComponent = utilsComponent;
            return this;
        }

        public Builder drivingComponent(DrivingComponent drivingComponent) {
            if (drivingComponent == null) {
                throw new NullPointerException("drivingComponent");
            }
            this.drivingComponent = drivingComponent;
            return this;
        }
    }
}
