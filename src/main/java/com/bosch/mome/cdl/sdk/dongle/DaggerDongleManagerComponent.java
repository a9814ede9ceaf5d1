/*
 * Builds the injector that fills a DongleManager from four parent components and a
 * ManualVinStatusManagerModule. The Builder collects the inputs; build rejects any missing
 * component, but for the module it creates a default instance with its no-argument constructor.
 * The constructor wraps each parent accessor in a Factory whose get rejects null, chains the
 * database factory into the manual-VIN factories, and hands seven factories to
 * DongleManager_MembersInjector. Parent accessors run inside each get, not in the constructor, and
 * inject simply delegates to the members injector.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareComponent;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.internal.ManualVinStatusProviderFactory;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DaggerDongleManagerComponent implements DongleManagerComponent {
    private Factory<EventSubjectHolder> eventBusWriterFactory;
    private Factory<FirmwareProvider> firmwareProviderFactory;
    private Factory<LiveDongleProvider> liveDongleProviderFactory;
    /**
     * Raw Factory typed by whatever
     * ManualVinStatusManagerModule_ManualVinStatusManagerFactory.create returns; in this class it
     * only feeds manualVinStatusManagerProvider.
     */
    private Factory manualVinStatusManagerFactory;
    /**
     * Wraps the factory above and is the manual-VIN source handed to the members injector.
     */
    private ManualVinStatusProviderFactory manualVinStatusManagerProvider;

    /**
     * Built from seven factories given in a fixed positional order; inject depends on it being set
     * at the end of the constructor.
     */
    private MembersInjector<DongleManager> membersInjector;
    /**
     * Used only as input to the manual-VIN factory; it is not passed to the members injector
     * directly.
     */
    private Factory<Database> databaseFactory;

    private Factory<SharedPreferences> sharedPreferencesFactory;
    private Factory<SDKProperties> propertiesFactory;
    private Factory<RecorderProvider> recorderProviderFactory;

    /**
     * Reached only through Builder.build, after every required component has been checked and the
     * module defaulted, so none of the builder fields read here is null.
     */
    private DaggerDongleManagerComponent(final Builder builder) {

        // Java assertions are off unless the JVM enables them, so this usually does nothing; build
        // passes itself, so builder is never null anyway.
        assert builder != null;

        this.propertiesFactory = new Factory<SDKProperties>() {
            // Captured when the constructor runs, so each get uses the component that was on the
            // builder at build time, even if the builder is changed later.
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public SDKProperties get() {
                // prop is called on every get; nothing is cached here, so each request re-reads
                // UtilsComponent.
                SDKProperties properties = utilsComponent.prop();
                if (properties == null) {
                    // A null result fails injection with this exception instead of being stored as
                    // a null dependency.
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return properties;
            }
        };

        this.recorderProviderFactory = new Factory<RecorderProvider>() {
            private final RecorderComponent recorderComponent = builder.recorderComponent;

            @Override
            public RecorderProvider get() {
                // Same pattern as the properties factory: one provide call per get, and a null
                // result throws.
                RecorderProvider provider = recorderComponent.provide();
                if (provider == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provider;
            }
        };

        this.databaseFactory = new Factory<Database>() {
            private final UtilsComponent utilsComponent = builder.utilsComponent;

            @Override
            public Database get() {
                // The database fetched here reaches DongleManager only through the manual-VIN
                // factory chain below.
                Database database = utilsComponent.db();
                if (database == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return database;
            }
        };

        // Must come after databaseFactory is assigned: the field's current value is passed in, and
        // it would still be null if this line ran first.
        this.manualVinStatusManagerFactory = ManualVinStatusManagerModule_ManualVinStatusManagerFactory.create(
                builder.manualVinStatusManagerModule, databaseFactory);

        // Depends on manualVinStatusManagerFactory being assigned on the line above for the same
        // reason.
        this.manualVinStatusManagerProvider = ManualVinStatusProviderFactory.create(manualVinStatusManagerFactory);

        this.liveDongleProviderFactory = new Factory<LiveDongleProvider>() {
            private final LiveDongleComponent liveDongleComponent = builder.liveDongleComponent;

            @Override
            public LiveDongleProvider get() {
                // Calls provide on every get and rejects a null provider.
                LiveDongleProvider provider = liveDongleComponent.provide();
                if (provider == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provider;
            }
        };

        this.firmwareProviderFactory = new Factory<FirmwareProvider>() {
            private final FirmwareComponent firmwareComponent = builder.firmwareComponent;

            @Override
            public FirmwareProvider get() {
                // Calls provide on every get and rejects a null provider.
                FirmwareProvider provider = firmwareComponent.provide();
                if (provider == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                }
                return provider;
            }
        };


        this.sharedPreferencesFactory =
            new Factory<SharedPreferences>() {
                private final UtilsComponent utilsComponent = builder.utilsComponent;

                @Override
                public SharedPreferences get() {
                    // SharedPreferences is bound to UtilsComponent.userPrefs; no other preference
                    // accessor is wired into this component.
                    SharedPreferences preferences = utilsComponent.userPrefs();
                    if (preferences == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                    }
                    return preferences;
                }
            };


        this.eventBusWriterFactory =
            new Factory<EventSubjectHolder>() {
                private final UtilsComponent utilsComponent = builder.utilsComponent;

                @Override
                public EventSubjectHolder get() {
                    // The result of eventBusWriter is what DongleManager receives as its
                    // EventSubjectHolder.
                    EventSubjectHolder eventBusWriter = utilsComponent.eventBusWriter();
                    if (eventBusWriter == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                    }
                    return eventBusWriter;
                }
            };


        // Runs last, once every factory exists; the seven arguments are positional and must stay
        // in the parameter order of DongleManager_MembersInjector.create.
        this.membersInjector =
            DongleManager_MembersInjector.create(
                propertiesFactory,
                recorderProviderFactory,
                manualVinStatusManagerProvider,
                liveDongleProviderFactory,
                firmwareProviderFactory,
                sharedPreferencesFactory,
                eventBusWriterFactory);
    }


    /**
     * Returns an empty builder; recorder, utils, live dongle and firmware components must all be
     * set before build.
     */
    public static Builder builder() {
        return new Builder();
    }


    @Override
    public final void inject(DongleManager dongleManager) {
        // Delegates entirely to the members injector built in the constructor.
        this.membersInjector.injectMembers(dongleManager);
    }


    /**
     * Each setter rejects null right away, so build's checks catch only components that were never
     * set.
     */
    public static final class Builder {
        private ManualVinStatusManagerModule manualVinStatusManagerModule;
        private RecorderComponent recorderComponent;
        private UtilsComponent utilsComponent;
        private LiveDongleComponent liveDongleComponent;
        private FirmwareComponent firmwareComponent;

        private Builder() {
        }

        /**
         * The check order decides which error is reported when several inputs are missing:
         * recorder first, then utils, live dongle and firmware.
         */
        public final DongleManagerComponent build() {
            // The module is optional: without it a default instance is made, so the constructor
            // never receives null.
            if (this.manualVinStatusManagerModule == null) {
                this.manualVinStatusManagerModule = new ManualVinStatusManagerModule();
            }

            if (recorderComponent == null) {
                throw new IllegalStateException("recorderComponent must be set");
            }

            if (utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }

            if (liveDongleComponent == null) {
                throw new IllegalStateException("liveDongleComponent must be set");
            }

            if (firmwareComponent == null) {
                throw new IllegalStateException("firmwareComponent must be set");
            }

            return new DaggerDongleManagerComponent(this);
        }


        public final Builder manualVinStatusManagerModule(ManualVinStatusManagerModule manualVinStatusManagerModule) {
            if (manualVinStatusManagerModule == null) {
                throw new NullPointerException("manualVinStatusManagerModule");
            }
            this.manualVinStatusManagerModule = manualVinStatusManagerModule;
            return this;
        }

        /**
         * The parameter is named repositoryComponent, but it sets recorderComponent, and the
         * exception message names recorderComponent.
         */
        public final Builder recorderComponent(RecorderComponent repositoryComponent) {
            if (repositoryComponent == null) {
                throw new NullPointerException("recorderComponent");
            }
            recorderComponent = repositoryComponent;
            return this;
        }

        public final Builder utilsComponent(UtilsComponent utilsComponent) {
            if (utilsComponent == null) {
                throw new NullPointerException("utilsComponent");
            }
            this.utilsComponent = utilsComponent;
            return this;
        }

        public final Builder liveDongleComponent(LiveDongleComponent liveDongleComponent) {
            if (liveDongleComponent == null) {
                throw new NullPointerException("liveDongleComponent");
            }
            this.liveDongleComponent = liveDongleComponent;
            return this;
        }

        public final Builder firmwareComponent(FirmwareComponent firmwareComponent) {
            if (firmwareComponent == null) {
                throw new NullPointerException("firmwareComponent");
            }
            this.firmwareComponent = firmwareComponent;
            return this;
        }

    }
}
