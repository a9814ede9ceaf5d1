/*
 * Builds the injector that fills a ButtonsViewHolder with its service dependencies. A caller sets
 * all fourteen components on the Builder, calls build, then calls inject for each holder. The
 * constructor wraps each component method in a Factory whose get asks that component every time it
 * is called, and hands all fifteen factories to ButtonsViewHolder_MembersInjector, which inject
 * delegates to. The factories keep a reference to the Builder and read its fields when get runs,
 * not when build runs.
 */
package de.velleren.connected.dashboard.viewholder;

import com.bosch.mome.cdl.sdk.api.account.AccountComponent;
import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentComponent;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorComponent;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.fuel.FuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelComponent;
import com.bosch.mome.cdl.sdk.api.fuel.RefuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapComponent;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleComponent;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Implements the view holder's component interface; once built, its only work is forwarding inject
 * calls to the members injector.
 */
public final class DaggerButtonsViewHolder_BVHComponent implements ButtonsViewHolder.BVHComponent {
    /**
     * Holds the inverse of the class's desired assertion status, so the null check on the builder
     * in the constructor runs only when assertions are enabled for this class; with assertions
     * off, a null builder is accepted and fails later with a NullPointerException on the first
     * factory get.
     */
    private static boolean assertionsDisabled = !DaggerButtonsViewHolder_BVHComponent.class.desiredAssertionStatus();
    /**
     * Each Factory field wraps one component method; the raw type means get returns Object.
     */
    private Factory triplogProviderFactory;
    private Factory refuelProviderFactory;
    private Factory liveDongleProviderFactory;
    private Factory garageProviderFactory;
    private Factory errorProviderFactory;
    private Factory tripProviderFactory;
    private Factory connectedVehicleProviderFactory;
    private Factory gsonFactory;
    private Factory gson2Factory;
    private Factory diaxIdentProviderFactory;
    private Factory fuelProviderFactory;
    private Factory accountProviderFactory;
    private Factory mileageProviderFactory;
    private Factory mapProviderFactory;
    private Factory firmwareProviderFactory;
    /**
     * Created last in the constructor from all fifteen factories; inject delegates to it.
     */
    private ButtonsViewHolder_MembersInjector membersInjector;

    /**
     * The byte parameter is ignored; this overload only forwards to the private constructor.
     */
    DaggerButtonsViewHolder_BVHComponent(Builder builder, byte b) {
        this(builder);
    }

    /**
     * The factories are assigned first and the members injector last, because create receives the
     * factory fields by value and any field not yet assigned would be passed as null.
     */
    private DaggerButtonsViewHolder_BVHComponent(Builder builder) {
        if (!assertionsDisabled && builder == null) throw new AssertionError();
        // Each get call asks the builder's component again, so whether the same instance comes
        // back depends on the component, not on this factory.
        this.triplogProviderFactory = new Factory() {
            @Override
            public Object get() {
                // The builder field is read here, when get runs, so calling a setter on the same
                // Builder after build changes what later get calls return.
                TriplogProvider $provider = builder.triplogComponent.provide();
                // A null from a component becomes a NullPointerException at the point of lookup
                // instead of being handed on as a dependency.
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.refuelProviderFactory = new Factory() {
            @Override
            public Object get() {
                RefuelProvider $provider = builder.refuelComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.liveDongleProviderFactory = new Factory() {
            @Override
            public Object get() {
                LiveDongleProvider $provider = builder.liveDongleComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.garageProviderFactory = new Factory() {
            @Override
            public Object get() {
                GarageProvider $provider = builder.garageComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.errorProviderFactory = new Factory() {
            @Override
            public Object get() {
                ErrorProvider $provider = builder.errorComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.tripProviderFactory = new Factory() {
            @Override
            public Object get() {
                TripProvider $provider = builder.tripComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.connectedVehicleProviderFactory = new Factory() {
            @Override
            public Object get() {
                ConnectedVehicleProvider $provider = builder.connectedVehicleComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        // The utils component supplies two separate Gson values, gson and gson2, each wrapped in
        // its own factory and passed in its own position to the members injector.
        this.gsonFactory = new Factory() {
            @Override
            public Object get() {
                Gson $provider = builder.utilsComponent.gson();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.gson2Factory = new Factory() {
            @Override
            public Object get() {
                Gson $provider = builder.utilsComponent.gson2();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.diaxIdentProviderFactory = new Factory() {
            @Override
            public Object get() {
                DiaxIdentProvider $provider = builder.diaxIdentComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.fuelProviderFactory = new Factory() {
            @Override
            public Object get() {
                FuelProvider $provider = builder.fuelComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.accountProviderFactory = new Factory() {
            @Override
            public Object get() {
                AccountProvider $provider = builder.accountComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.mileageProviderFactory = new Factory() {
            @Override
            public Object get() {
                // Unlike the other components, mileage is read through mileageSystemProvider
                // rather than provide.
                MileageProvider $provider = builder.mileageComponent.mileageSystemProvider();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.mapProviderFactory = new Factory() {
            @Override
            public Object get() {
                MapProvider $provider = builder.mapComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        this.firmwareProviderFactory = new Factory() {
            @Override
            public Object get() {
                FirmwareProvider $provider = builder.firmwareComponent.provide();
                if ($provider == null) throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                return $provider;
            }
        };
        // The first argument is the library's no-op members injector, which injects nothing
        // itself; the factories are passed by position, so their order must follow the parameter
        // order of create.
        this.membersInjector = ButtonsViewHolder_MembersInjector.create(MembersInjectors.noOp(), this.triplogProviderFactory, this.refuelProviderFactory, this.liveDongleProviderFactory, this.garageProviderFactory, this.errorProviderFactory, this.tripProviderFactory, this.connectedVehicleProviderFactory, this.gsonFactory, this.gson2Factory, this.diaxIdentProviderFactory, this.fuelProviderFactory, this.accountProviderFactory, this.mileageProviderFactory, this.mapProviderFactory, this.firmwareProviderFactory);
    }

    /**
     * Must be called on a component returned by build; a null returned by any component method
     * reaches the caller as the NullPointerException thrown by that factory's get when the
     * injector reads it.
     */
    @Override
    public final void inject(ButtonsViewHolder buttonsViewHolder) {
        this.membersInjector.injectMembers(buttonsViewHolder);
    }

    /**
     * Entry point for callers; the byte argument only selects the package-visible constructor and
     * carries no value.
     */
    public static Builder builder() {
        return new Builder((byte) 0);
    }

    /**
     * Collects the fourteen components; setters may be called in any order and repeated, with the
     * last value kept, and build refuses to proceed while any one is unset.
     */
    public static final class Builder {
        /**
         * These fields are package-visible so the outer class's factories can read them directly;
         * each stays null until its setter is called.
         */
        DiaxIdentComponent diaxIdentComponent;
        UtilsComponent utilsComponent;
        AccountComponent accountComponent;
        FuelComponent fuelComponent;
        MileageComponent mileageComponent;
        TriplogComponent triplogComponent;
        TripComponent tripComponent;
        LiveDongleComponent liveDongleComponent;
        ConnectedVehicleComponent connectedVehicleComponent;
        ErrorComponent errorComponent;
        FirmwareComponent firmwareComponent;
        GarageComponent garageComponent;
        RefuelComponent refuelComponent;
        MapComponent mapComponent;

        /**
         * Forwards to the private no-argument constructor; the byte is ignored.
         */
        Builder(byte b) {
            this();
        }

        private Builder() {
        }

        /**
         * Rejects null at once with a NullPointerException whose message is the parameter name, so
         * a null never reaches a field; returns this so calls can be chained.
         */
        public Builder diaxIdentComponent(DiaxIdentComponent diaxIdentComponent) {
            if (diaxIdentComponent == null) {
                throw new NullPointerException("diaxIdentComponent");
            }
            this.diaxIdentComponent = diaxIdentComponent;
            return this;
        }

        /**
         * Same contract as the other setters: null throws, otherwise the field is replaced and the
         * builder returned.
         */
        public Builder utilsComponent(UtilsComponent utilsComponent) {
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            this.utilsComponent = utilsComponent;
            return this;
        }

        public Builder accountComponent(AccountComponent accountComponent) {
            if (accountComponent == null) {
                throw new NullPointerException("accountComponent");
            }
            this.accountComponent = accountComponent;
            return this;
        }

        public Builder fuelComponent(FuelComponent fuelComponent) {
            if (fuelComponent == null) {
                throw new NullPointerException("fuelComponent");
            }
            this.fuelComponent = fuelComponent;
            return this;
        }

        public Builder mileageComponent(MileageComponent mileageComponent) {
            if (mileageComponent == null) {
                throw new NullPointerException("mileageComponent");
            }
            this.mileageComponent = mileageComponent;
            return this;
        }

        public Builder triplogComponent(TriplogComponent triplogComponent) {
            if (triplogComponent == null) {
                throw new NullPointerException("triplogComponent");
            }
            this.triplogComponent = triplogComponent;
            return this;
        }

        public Builder tripComponent(TripComponent tripComponent) {
            if (tripComponent == null) {
                throw new NullPointerException("tripComponent");
            }
            this.tripComponent = tripComponent;
            return this;
        }

        public Builder liveDongleComponent(LiveDongleComponent liveDongleComponent) {
            if (liveDongleComponent == null) {
                throw new NullPointerException("liveDongleComponent");
            }
            this.liveDongleComponent = liveDongleComponent;
            return this;
        }

        public Builder connectedVehicleComponent(ConnectedVehicleComponent connectedVehicleComponent) {
            if (connectedVehicleComponent == null) {
                throw new NullPointerException("connectedVehicleComponent");
            }
            this.connectedVehicleComponent = connectedVehicleComponent;
            return this;
        }

        public Builder errorComponent(ErrorComponent errorComponent) {
            if (errorComponent == null) {
                throw new NullPointerException("errorComponent");
            }
            this.errorComponent = errorComponent;
            return this;
        }

        public Builder firmwareComponent(FirmwareComponent firmwareComponent) {
            if (firmwareComponent == null) {
                throw new NullPointerException("firmwareComponent");
            }
            this.firmwareComponent = firmwareComponent;
            return this;
        }

        public Builder garageComponent(GarageComponent garageComponent) {
            if (garageComponent == null) {
                throw new NullPointerException("garageComponent");
            }
            this.garageComponent = garageComponent;
            return this;
        }

        public Builder refuelComponent(RefuelComponent refuelComponent) {
            if (refuelComponent == null) {
                throw new NullPointerException("refuelComponent");
            }
            this.refuelComponent = refuelComponent;
            return this;
        }

        public Builder mapComponent(MapComponent mapComponent) {
            if (mapComponent == null) {
                throw new NullPointerException("mapComponent");
            }
            this.mapComponent = mapComponent;
            return this;
        }

        /**
         * Every component must have been set; a missing one fails here rather than on first use.
         */
        public ButtonsViewHolder.BVHComponent build() {
            // The checks run in a fixed order and stop at the first gap; with utilsComponent and
            // mapComponent both unset, the message names only utilsComponent.
            if (diaxIdentComponent == null) {
                throw new IllegalStateException("diaxIdentComponent must be set");
            }
            if (utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (accountComponent == null) {
                throw new IllegalStateException("accountComponent must be set");
            }
            if (fuelComponent == null) {
                throw new IllegalStateException("fuelComponent must be set");
            }
            if (mileageComponent == null) {
                throw new IllegalStateException("mileageComponent must be set");
            }
            if (triplogComponent == null) {
                throw new IllegalStateException("triplogComponent must be set");
            }
            if (tripComponent == null) {
                throw new IllegalStateException("tripComponent must be set");
            }
            if (liveDongleComponent == null) {
                throw new IllegalStateException("liveDongleComponent must be set");
            }
            if (connectedVehicleComponent == null) {
                throw new IllegalStateException("connectedVehicleComponent must be set");
            }
            if (errorComponent == null) {
                throw new IllegalStateException("errorComponent must be set");
            }
            if (firmwareComponent == null) {
                throw new IllegalStateException("firmwareComponent must be set");
            }
            if (garageComponent == null) {
                throw new IllegalStateException("garageComponent must be set");
            }
            if (refuelComponent == null) {
                throw new IllegalStateException("refuelComponent must be set");
            }
            if (mapComponent == null) {
                throw new IllegalStateException("mapComponent must be set");
            }
            // Passes this builder itself, not a copy of its fields, so the component's factories
            // keep reading this object's current fields.
            return new DaggerButtonsViewHolder_BVHComponent(this);
        }

    }
}
